/*
 * Holds one song as a Realm-persisted row keyed by its uri string. It carries numeric ids linking
 * it to an album, an artist and a genre, the matching titles copied in as text, and details such
 * as channel, bit rate and frame rate kept as strings. Each realmGet$/realmSet$ pair reads or
 * writes its public field directly. getCount opens the default Realm for one count query and
 * closes it again, so callers need no open instance.
 */
package pro.mellevex.model.entities;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.SongMSRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SongMS extends RealmObject implements SongMSRealmProxyInterface {
    /**
     * The uri, not id, is the key: PlaylistsHelper finds songs with equalTo("uri", ...), and at
     * most one row can hold each uri.
     */
    @PrimaryKey
    public String uri;
    /**
     * A string and not the key, unlike the long ids of the album, artist and genre entities.
     */
    public String id;
    /**
     * PlaylistsHelper gathers songs by equality on album_id, artist_id and genre_id;
     * addAlbumToPlaylist matches album_id against AlbumMS.id.
     */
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


    /**
     * Realm needs this public no-argument constructor to build instances.
     */
    public SongMS() {

    }


    /**
     * Returns the number of stored songs, 0 when there are none; the result is a plain long, so it
     * stays valid after the instance is closed.
     */
    public static long getCount() {
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(SongMS.class).count();
        realm.close();
        return count;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public long realmGet$album_id() {
        return album_id;
    }

    public void realmSet$album_id(long value) {
        this.album_id = value;
    }

    public String realmGet$album_title() {
        return album_title;
    }

    public void realmSet$album_title(String value) {
        this.album_title = value;
    }

    public long realmGet$artist_id() {
        return artist_id;
    }

    public void realmSet$artist_id(long value) {
        this.artist_id = value;
    }

    public String realmGet$artist_title() {
        return artist_title;
    }

    public void realmSet$artist_title(String value) {
        this.artist_title = value;
    }

    public String realmGet$uri() {
        return uri;
    }

    public void realmSet$uri(String value) {
        this.uri = value;
    }

    public String realmGet$display_name() {
        return display_name;
    }

    public void realmSet$display_name(String value) {
        this.display_name = value;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String value) {
        this.title = value;
    }

    public long realmGet$duration() {
        return duration;
    }

    public void realmSet$duration(long value) {
        this.duration = value;
    }

    public int realmGet$year() {
        return year;
    }

    public void realmSet$year(int value) {
        this.year = value;
    }

    public long realmGet$genre_id() {
        return genre_id;
    }

    public void realmSet$genre_id(long value) {
        this.genre_id = value;
    }

    public String realmGet$genre() {
        return genre;
    }

    public void realmSet$genre(String value) {
        this.genre = value;
    }

    public String realmGet$composer() {
        return composer;
    }

    public void realmSet$composer(String value) {
        this.composer = value;
    }

    public String realmGet$channel() {
        return channel;
    }

    public void realmSet$channel(String value) {
        this.channel = value;
    }

    public String realmGet$bit_rate() {
        return bit_rate;
    }

    public void realmSet$bit_rate(String value) {
        this.bit_rate = value;
    }

    public String realmGet$frame_rate() {
        return frame_rate;
    }

    public void realmSet$frame_rate(String value) {
        this.frame_rate = value;
    }

    public String realmGet$song_info() {
        return song_info;
    }

    public void realmSet$song_info(String value) {
        this.song_info = value;
    }
}
