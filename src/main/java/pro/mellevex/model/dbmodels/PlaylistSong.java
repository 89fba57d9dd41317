/*
 * Stores one playlist song as a Realm object keyed by its URI string, holding tag text (artist,
 * album, title, year, genre), stream details (frame rate, bit rate, channel) and free-form info
 * and properties strings. The cover art is never stored: getIcon reads the embedded picture from
 * the file at the URI each time it is called, and a decoded Bitmap can be kept in mIconBitmap,
 * which Realm ignores. The realmGet$/realmSet$ methods read and write the same fields as the ISong
 * accessors.
 */
package pro.mellevex.model.dbmodels;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import io.realm.PlaylistSongRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class PlaylistSong extends RealmObject implements ISong, PlaylistSongRealmProxyInterface {
    /**
     * The URI is the primary key and required, so each stored entry needs a distinct, non-null
     * URI.
     */
    @PrimaryKey
    @Required
    private String mUri;
    /**
     * Artist, album and genre are indexed, which speeds Realm queries that filter on them.
     */
    @Index
    private String mArtist;
    @Index
    private String mAlbum;
    private String mSongName;
    private String mYear;
    @Index
    private String mGenre;
    private String mFrameRate;
    private String mBitRate;
    private String mChannel;
    private String mSongInfo;
    /**
     * Ignored by Realm, so the bitmap is not saved and exists only on this Java instance.
     */
    @Ignore
    private Bitmap mIconBitmap;

    public String getSongProperties() {
        return mSongProperties;
    }

    public void setSongProperties(String songProperties) {
        mSongProperties = songProperties;
    }

    /**
     * Persisted like the other string fields even though it is declared after its accessors.
     */
    private String mSongProperties;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public PlaylistSong() {
    }

    @Override
    public void setUri(String uri) {
        this.mUri = uri;
    }

    @Override
    public String getArtist() {
        return mArtist;
    }

    @Override
    public void setArtist(String artist) {
        mArtist = artist;
    }

    @Override
    public void setAlbum(String album) {
        mAlbum = album;
    }

    public String getSongName() {
        return mSongName;
    }

    public void setSongName(String songName) {
        mSongName = songName;
    }

    public String getYear() {
        return mYear;
    }

    @Override
    public void setYear(String year) {
        mYear = year;
    }

    @Override
    public void setGenre(String genre) {
        mGenre = genre;
    }

    @Override
    public void setFrameRate(String frameRate) {
        mFrameRate = frameRate;
    }

    @Override
    public void setBitRate(String bitRate) {
        mBitRate = bitRate;
    }

    @Override
    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getSongInfo() {
        return mSongInfo;
    }

    public void setSongInfo(String songInfo) {
        mSongInfo = songInfo;
    }

    @Override
    public String toString() {
        // Missing tags appear as the text null, e.g. "artist: null album: X".
        return "artist: " + getArtist() + " album: " + getAlbum();
    }

    public String getUriString() {
        return mUri;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public String getGenre() {
        return mGenre;
    }

    public String getFrameRate() {
        return mFrameRate;
    }

    public String getBitRate() {
        return mBitRate;
    }

    public String getChannel() {
        return mChannel;
    }

    @Override
    public void setIconBitmap(Bitmap resource) {
        mIconBitmap = resource;
    }

    public Bitmap getIconBitmap() {
        return mIconBitmap;
    }

    /**
     Reads the media file to extract the icon
     As some songs don't have icons, it can return null
     */
    public byte[] getIcon() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Stays null when the file has no picture or when any step below throws.
        byte[] songImage = null;
        try {
            // The URI string is passed as a path; a bad or unreadable path throws here and skips
            // straight to the catch.
            retriever.setDataSource(getUriString());
            songImage  = retriever.getEmbeddedPicture();
            // Concatenating the array logs its type and hash, not the image bytes.
            Log.d("FETCH", "FETCH from: "+getUriString() + " " + songImage);
        } catch (Exception e) {
            // Errors are only printed, so callers see the same null as for a song without art.
            e.printStackTrace();
        } finally {
            // The retriever holds the file and native resources until released.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return songImage;
    }

    /**
     * The realmGet$/realmSet$ methods below map one-to-one onto the private fields; mIconBitmap
     * has none because Realm ignores it.
     */
    public String realmGet$mUri() {
        return mUri;
    }

    public void realmSet$mUri(String value) {
        this.mUri = value;
    }

    public String realmGet$mChannel() {
        return mChannel;
    }

    public void realmSet$mChannel(String value) {
        this.mChannel = value;
    }

    public String realmGet$mBitRate() {
        return mBitRate;
    }

    public void realmSet$mBitRate(String value) {
        this.mBitRate = value;
    }

    public String realmGet$mFrameRate() {
        return mFrameRate;
    }

    public void realmSet$mFrameRate(String value) {
        this.mFrameRate = value;
    }

    public String realmGet$mSongName() {
        return mSongName;
    }

    public void realmSet$mSongName(String value) {
        this.mSongName = value;
    }

    public String realmGet$mSongInfo() {
        return mSongInfo;
    }

    public void realmSet$mSongInfo(String value) {
        this.mSongInfo = value;
    }

    public String realmGet$mSongProperties() {
        return mSongProperties;
    }

    public void realmSet$mSongProperties(String value) {
        this.mSongProperties = value;
    }

    public String realmGet$mArtist() {
        return mArtist;
    }

    public void realmSet$mArtist(String value) {
        this.mArtist = value;
    }

    public String realmGet$mAlbum() {
        return mAlbum;
    }

    public void realmSet$mAlbum(String value) {
        this.mAlbum = value;
    }

    public String realmGet$mGenre() {
        return mGenre;
    }

    public void realmSet$mGenre(String value) {
        this.mGenre = value;
    }

    public String realmGet$mYear() {
        return mYear;
    }

    public void realmSet$mYear(String value) {
        this.mYear = value;
    }
}
