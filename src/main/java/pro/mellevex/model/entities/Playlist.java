/*
 * Realm model for a playlist: a primary-key id, a name, an ordered list of SongMS and the isTemp
 * flag. The realmGet$ and realmSet$ pairs implement PlaylistRealmProxyInterface by plain field
 * access.
 */
package pro.mellevex.model.entities;

import io.realm.PlaylistRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Playlist row stored in Realm, keyed by id. The temp playlist (the current list) has isTemp set.
 */
public class Playlist extends RealmObject implements PlaylistRealmProxyInterface {
    /**
     * Dialogs pass only this id in a Bundle and look the row up again by it.
     */
    @PrimaryKey
    public long id;
    public String name;
    public RealmList<SongMS> songs;
    /**
     * The chooser queries isTemp false, so the temp playlist never appears there.
     */
    public boolean isTemp;

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long value) {
        this.id = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public RealmList<SongMS> realmGet$songs() {
        return songs;
    }

    public void realmSet$songs(RealmList<SongMS> value) {
        this.songs = value;
    }

    public boolean realmGet$isTemp() {
        return isTemp;
    }

    public void realmSet$isTemp(boolean value) {
        this.isTemp = value;
    }
}
