/*
 * Declares get/set accessor pairs for a playlist's name and its RealmList of PlaylistSong entries.
 */
package io.realm;

import pro.mellevex.model.dbmodels.PlaylistSong;

public interface PlayListObjectRealmProxyInterface {
    RealmList<PlaylistSong> realmGet$mMp3List();
    void realmSet$mMp3List(RealmList<PlaylistSong> value);
    String realmGet$playListName();
    void realmSet$playListName(String value);
}
