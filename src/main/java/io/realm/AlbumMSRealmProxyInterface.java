/*
 * Declares a get/set accessor pair for each of the album's eight fields: id (long), key, artist,
 * artist_id (int), art, year, title and count_of_songs (int).
 */
package io.realm;

public interface AlbumMSRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$key();
    void realmSet$key(String value);
    String realmGet$artist();
    void realmSet$artist(String value);
    int realmGet$artist_id();
    void realmSet$artist_id(int value);
    String realmGet$art();
    void realmSet$art(String value);
    String realmGet$year();
    void realmSet$year(String value);
    String realmGet$title();
    void realmSet$title(String value);
    int realmGet$count_of_songs();
    void realmSet$count_of_songs(int value);
}
