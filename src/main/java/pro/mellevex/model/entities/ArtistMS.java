/*
 * Holds one artist as a Realm-persisted row keyed by numeric id, with a name, stored album and
 * song counts, and an art string. Each realmGet$/realmSet$ pair reads or writes its public field
 * directly, and toString lists id, name and both counts but leaves out art.
 */
package pro.mellevex.model.entities;

import io.realm.ArtistMSRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ArtistMS extends RealmObject implements ArtistMSRealmProxyInterface {
    @PrimaryKey
    public long id; // = artist_id;
    public String name;
    /**
     * Both counts are stored ints; nothing here derives them from album or song rows.
     */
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

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long value) {
        this.id = value;
    }

    public String realmGet$art() {
        return art;
    }

    public void realmSet$art(String value) {
        this.art = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public int realmGet$count_of_album() {
        return count_of_album;
    }

    public void realmSet$count_of_album(int value) {
        this.count_of_album = value;
    }

    public int realmGet$count_of_songs() {
        return count_of_songs;
    }

    public void realmSet$count_of_songs(int value) {
        this.count_of_songs = value;
    }
}
