package pro.mellevex.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Artist row stored in Realm, keyed by id. toString leaves out art.
 */
public class ArtistMS extends RealmObject {
    @PrimaryKey
    public long id; // = artist_id;
    public String name;
    public int count_of_album;
    public int count_of_songs;
    public String art;

    @Override
    public String toString() {
        return  "id: " + id +
                ", name: " + name +
                ", count_of_album: " + count_of_album +
                ", count_of_songs: " + count_of_songs;
    }
}
