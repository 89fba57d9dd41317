/*
 * Persists a named playlist in Realm: playListName is the key and mMp3List holds its PlaylistSong
 * entries. Each realmGet$/realmSet$ pair reads or writes the same field as the matching public
 * accessor, for the Realm proxy interface.
 */
package pro.mellevex.model.dbmodels;

import io.realm.PlayListObjectRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class PlayListObject extends RealmObject implements PlayListObjectRealmProxyInterface {
    /**
     * Primary key and required, so every stored playlist needs a distinct, non-null name.
     */
    @PrimaryKey
    @Required
    private String playListName;
    private RealmList<PlaylistSong> mMp3List;

    public RealmList<PlaylistSong> getMp3List() {
        return mMp3List;
    }

    public String getPlayListName() {
        return playListName;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public RealmList<PlaylistSong> realmGet$mMp3List() {
        return mMp3List;
    }

    public void realmSet$mMp3List(RealmList<PlaylistSong> value) {
        this.mMp3List = value;
    }

    public String realmGet$playListName() {
        return playListName;
    }

    public void realmSet$playListName(String value) {
        this.playListName = value;
    }
}
