package pro.mellevex.model.dbmodels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class PlayListObject extends RealmObject {
    /**
     * A name identifies one playlist. It must be non-null and unique.
     */
    @PrimaryKey
    @Required
    private String playListName;
    /**
     * There is no setter, so the list is reached through getMp3List and edited in place.
     */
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
}
