/*
 * Holds one album as a Realm-persisted row keyed by its numeric id, with title, artist, year and
 * art strings, a stored song count, an artist id and a key string. Each realmGet$/realmSet$ pair
 * reads or writes its public field directly, as the implemented proxy interface requires, and
 * toString joins every field into one comma-separated line.
 */
package pro.mellevex.model.entities;

import io.realm.AlbumMSRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AlbumMS extends RealmObject implements AlbumMSRealmProxyInterface {
    /**
     * Primary key, so each album id names at most one stored row;
     * PlaylistsHelper.addAlbumToPlaylist finds albums by it and then matches songs whose album_id
     * equals it.
     */
    @PrimaryKey
    public long id; // = album_id
    public String title;
    public String artist;
    /**
     * A stored value: nothing in this class recomputes it from the SongMS rows of the album.
     */
    public int count_of_songs;
    /**
     * Year is text here, while SongMS.year is an int.
     */
    public String year;
    public String art;
    public int artist_id;
    public String key;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public AlbumMS() { }

    /**
     * Sets every field except artist_id, which stays 0 until assigned separately.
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

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long value) {
        this.id = value;
    }

    public String realmGet$key() {
        return key;
    }

    public void realmSet$key(String value) {
        this.key = value;
    }

    public String realmGet$artist() {
        return artist;
    }

    public void realmSet$artist(String value) {
        this.artist = value;
    }

    public int realmGet$artist_id() {
        return artist_id;
    }

    public void realmSet$artist_id(int value) {
        this.artist_id = value;
    }

    public String realmGet$art() {
        return art;
    }

    public void realmSet$art(String value) {
        this.art = value;
    }

    public String realmGet$year() {
        return year;
    }

    public void realmSet$year(String value) {
        this.year = value;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String value) {
        this.title = value;
    }

    public int realmGet$count_of_songs() {
        return count_of_songs;
    }

    public void realmSet$count_of_songs(int value) {
        this.count_of_songs = value;
    }
}
