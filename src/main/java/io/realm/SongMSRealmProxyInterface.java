/*
 * Declares get/set accessor pairs for the seventeen fields of a song. The id is a String, while
 * album_id, artist_id and genre_id are longs, each stored beside its text (album_title,
 * artist_title, genre). Duration is a long and year an int, whereas channel, bit_rate and
 * frame_rate are strings. The remaining fields, uri, display_name, title, composer and song_info,
 * are strings as well.
 */
package io.realm;

public interface SongMSRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    long realmGet$album_id();
    void realmSet$album_id(long value);
    String realmGet$album_title();
    void realmSet$album_title(String value);
    long realmGet$artist_id();
    void realmSet$artist_id(long value);
    String realmGet$artist_title();
    void realmSet$artist_title(String value);
    String realmGet$uri();
    void realmSet$uri(String value);
    String realmGet$display_name();
    void realmSet$display_name(String value);
    String realmGet$title();
    void realmSet$title(String value);
    long realmGet$duration();
    void realmSet$duration(long value);
    int realmGet$year();
    void realmSet$year(int value);
    long realmGet$genre_id();
    void realmSet$genre_id(long value);
    String realmGet$genre();
    void realmSet$genre(String value);
    String realmGet$composer();
    void realmSet$composer(String value);
    String realmGet$channel();
    void realmSet$channel(String value);
    String realmGet$bit_rate();
    void realmSet$bit_rate(String value);
    String realmGet$frame_rate();
    void realmSet$frame_rate(String value);
    String realmGet$song_info();
    void realmSet$song_info(String value);
}
