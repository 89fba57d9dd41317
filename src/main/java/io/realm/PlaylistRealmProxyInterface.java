/*
 * Declares get/set accessor pairs for a playlist's id, name and isTemp flag, and for its RealmList
 * of SongMS songs.
 */
package io.realm;

import pro.mellevex.model.entities.SongMS;

public interface PlaylistRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$name();
    void realmSet$name(String value);
    RealmList<SongMS> realmGet$songs();
    void realmSet$songs(RealmList<SongMS> value);
    boolean realmGet$isTemp();
    void realmSet$isTemp(boolean value);
}
