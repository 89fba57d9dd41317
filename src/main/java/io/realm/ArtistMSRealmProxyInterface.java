/*
 * Declares get/set accessor pairs for the artist's five fields: id (long), art and name (String),
 * and count_of_album and count_of_songs (int).
 */
package io.realm;

public interface ArtistMSRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$art();
    void realmSet$art(String value);
    String realmGet$name();
    void realmSet$name(String value);
    int realmGet$count_of_album();
    void realmSet$count_of_album(int value);
    int realmGet$count_of_songs();
    void realmSet$count_of_songs(int value);
}
