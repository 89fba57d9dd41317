/*
 * Stores one song as a Realm object keyed by its URI string, with the same persisted fields, ISong
 * accessors and icon loading as PlaylistSong but as its own Realm type, so playlists (which hold
 * PlaylistSong) and this type keep separate records. getIcon opens the file at the URI on every
 * call and returns its embedded picture bytes, while a decoded Bitmap can be kept in the
 * Realm-ignored mIconBitmap. The realmGet$/realmSet$ methods read and write the same fields as the
 * public accessors.
 */
package pro.mellevex.model.dbmodels;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import io.realm.RealmObject;
import io.realm.SongRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Song extends RealmObject implements ISong, SongRealmProxyInterface {

    @Override
    public String getUriString() {
        return mUri;
    }

    /**
     * Primary key and required: each stored song needs a distinct, non-null URI, and the same path
     * can also exist separately as a PlaylistSong.
     */
    @PrimaryKey
    @Required
    private String mUri;
    /**
     * Indexed fields make Realm queries on artist, album and genre faster at some cost to writes.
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

    @Override
    public String getArtist() {
        return mArtist;
    }

    @Override
    public String getAlbum() {
        return mAlbum;
    }

    @Override
    public String getSongName() { return mSongName;}

    @Override
    public String getYear() {
        return mYear;
    }

    @Override
    public String getGenre() {
        return mGenre;
    }

    @Override
    public String getFrameRate() {
        return mFrameRate;
    }

    @Override
    public String getBitRate() {
        return mBitRate;
    }

    @Override
    public String getChannel() {
        return mChannel;
    }

    @Override
    public String getSongInfo() {
        return mSongInfo;
    }

    public String getSongProperties() {
        return mSongProperties;
    }

    @Override
    public void setSongProperties(String songProperties) {
        mSongProperties = songProperties;
    }

    /**
     * Persisted like the other strings despite being declared among the methods.
     */
    private String mSongProperties;

    public void setUri(String uri) {
        this.mUri = uri;
    }

    @Override
    public void setAlbum(String album) {
        this.mAlbum = album;
    }

    public void setYear(String year) {
        this.mYear = year;
    }

    public void setGenre(String genre) {
        this.mGenre = genre;
    }

    public void setSongName(String songName) {
        this.mSongName = songName;
    }

    @Override
    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    public void setFrameRate(String frameRate) {
        this.mFrameRate = frameRate;
    }

    public void setBitRate(String bitRate) {
        this.mBitRate = bitRate;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public void setSongInfo(String songInfo) {
        this.mSongInfo = songInfo;
    }

    @Override
    public byte[] getIcon() {
        // Created per call and released in the finally block, so repeated calls reopen the file
        // each time.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Returned as null when the file has no embedded picture or when opening or reading it
        // throws.
        byte[] songImage = null;
        try {
            // getUriString supplies a file path; an invalid path throws here and control jumps to
            // the catch with songImage still null.
            retriever.setDataSource(getUriString());
            songImage  = retriever.getEmbeddedPicture();
            // The byte array is logged by reference, not content.
            Log.d("FETCH", "FETCH from: "+getUriString() + " " + songImage);
        } catch (Exception e) {
            // Failures are swallowed after printing, so a caller cannot tell a broken file from
            // one without art.
            e.printStackTrace();
        } finally {
            // The retriever holds the file and native resources until released.
            try {
                // Wrapped separately so a failure while releasing cannot replace the result or
                // escape to the caller.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return songImage;
    }

    @Override
    public void setIconBitmap(Bitmap resource) {
        mIconBitmap = resource;
    }

    public Bitmap getIconBitmap() {
        return mIconBitmap;

    }

    /**
     * Ignored by Realm, so the bitmap is never saved and exists only on this Java instance.
     */
    @Ignore
    private Bitmap mIconBitmap;

    /**
     * Each realmGet$/realmSet$ pair accesses the same private field as the public getter or setter
     * of that name.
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
