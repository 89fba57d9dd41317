/*
 * Declares get/set accessor pairs for a genre's id, name, count_of_songs and count_of_album
 * fields.
 */
package io.realm;

public interface GenreMSRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$name();
    void realmSet$name(String value);
    int realmGet$count_of_songs();
    void realmSet$count_of_songs(int value);
    int realmGet$count_of_album();
    void realmSet$count_of_album(int value);
}
