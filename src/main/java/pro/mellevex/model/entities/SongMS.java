package pro.mellevex.model.entities;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Song row keyed by uri, not id, so two songs may share an id but never a uri.
 */
public class SongMS extends RealmObject  {
    @PrimaryKey
    public String uri;
    public String id;
    public long album_id;
    public long artist_id;
    public long genre_id;
    public long duration;
    public int year;
    public String title;
    public String artist_title;
    public String album_title;
    public String genre;
    public String channel;
    public String bit_rate;
    public String frame_rate;
    public String song_info;
    public String composer;
    public String display_name;


    public SongMS() {

    }


    /**
     * Counts every stored song in the default Realm, whether or not it is in a playlist.
     */
    public static long getCount() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(SongMS.class).count();
    }
}
