package pro.mellevex.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Album row stored in Realm. id is the primary key, so no two stored albums may share it.
 */
public class AlbumMS extends RealmObject {
    @PrimaryKey
    public long id; // = album_id
    public String title;
    public String artist;
    public int count_of_songs;
    public String year;
    public String art;
    public int artist_id;
    public String key;

    public AlbumMS() { }

    /**
     * artist_id is not a parameter and stays 0 until it is set on its own.
     */
    public AlbumMS(long id, String title, String artist, int count_of_songs, String year, String art, String key) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.count_of_songs = count_of_songs;
        this.year = year;
        this.art = art;
        this.key = key;
    }

    @Override
    public String toString() {
        return  "id: " + id +
                ", title: " + title +
                ", artist: " + artist +
                ", count_of_songs: " + count_of_songs +
                ", year: " + year +
                ", art: " + art +
                ", artist_id: " + artist_id +
                ", key: " + key;
    }
}
