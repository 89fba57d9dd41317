package pro.mellevex.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Genre row stored in Realm. id is the primary key and must be unique.
 */
public class GenreMS extends RealmObject {
    @PrimaryKey
    public long id; // = genre_id;
    public String name;
    public int count_of_album;
    public int count_of_songs;

    @Override
    public String toString() {
        return  "id: " + id +
                ", name: " + name +
                ", count_of_album: " + count_of_album +
                ", count_of_songs: " + count_of_songs;
    }
}
