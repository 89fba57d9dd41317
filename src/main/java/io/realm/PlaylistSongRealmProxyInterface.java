/*
 * Declares get/set accessor pairs for the eleven fields of a playlist song, each held as a String:
 * URI, channel, bit rate, frame rate, name, info, properties, artist, album, genre and year.
 * Values that read as numbers, such as bit rate and year, are strings here too.
 */
package io.realm;

public interface PlaylistSongRealmProxyInterface {
    String realmGet$mUri();
    void realmSet$mUri(String value);
    String realmGet$mChannel();
    void realmSet$mChannel(String value);
    String realmGet$mBitRate();
    void realmSet$mBitRate(String value);
    String realmGet$mFrameRate();
    void realmSet$mFrameRate(String value);
    String realmGet$mSongName();
    void realmSet$mSongName(String value);
    String realmGet$mSongInfo();
    void realmSet$mSongInfo(String value);
    String realmGet$mSongProperties();
    void realmSet$mSongProperties(String value);
    String realmGet$mArtist();
    void realmSet$mArtist(String value);
    String realmGet$mAlbum();
    void realmSet$mAlbum(String value);
    String realmGet$mGenre();
    void realmSet$mGenre(String value);
    String realmGet$mYear();
    void realmSet$mYear(String value);
}
