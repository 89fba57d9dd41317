/*
 * Holds one genre as a Realm-persisted row keyed by numeric id, with its name and stored album and
 * song counts. Each realmGet$/realmSet$ pair reads or writes its public field directly, and
 * toString joins all four fields.
 */
package pro.mellevex.model.entities;

import io.realm.GenreMSRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GenreMS extends RealmObject implements GenreMSRealmProxyInterface {
    @PrimaryKey
    public long id; // = genre_id;
    public String name;
    /**
     * The counts are kept as given; nothing here recomputes them from SongMS rows with a matching
     * genre_id.
     */
    public int count_of_album;
    public int count_of_songs;

    @Override
    public String toString() {
        return  "id: " + id +
                ", name: " + name +
                ", count_of_album: " + count_of_album +
                ", count_of_songs: " + count_of_songs;
    }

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

    public int realmGet$count_of_songs() {
        return count_of_songs;
    }

    public void realmSet$count_of_songs(int value) {
        this.count_of_songs = value;
    }

    public int realmGet$count_of_album() {
        return count_of_album;
    }

    public void realmSet$count_of_album(int value) {
        this.count_of_album = value;
    }
}
