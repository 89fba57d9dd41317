/*
 * Plain holder for one song's values as strings, with optional album and artist objects and an
 * icon bitmap; toString builds a labelled summary of them.
 */
package pro.mellevex.model.sync;

import android.graphics.Bitmap;

public class SongMediaStore {

    public String mId;
    public String mAlbumID;
    public String mSongName;
    public String mArtist;
    public String mAlbum;
    public String mDuration;
    public String mUri;
    public String mYear;
    public String mGenre;
    public String mFrameRate;
    public String mBitRate;
    public String mChannel;
    public String mSongInfo;
    public String mSongProperties;
    public AlbumsMediaStore mAlbumObject;
    public ArtistMediaStore mArtistObject;

    public Bitmap mIconBitmap;

    /**
     * Nested album and artist print through their own toString, or as null when absent. The
     * summary leaves out mId, mAlbumID, mDuration and the bitmap, and prints mUri twice.
     */
    @Override
    public String toString() {
        String stringArtist = null, stringAlbum = null;
        if (mArtistObject != null) {
            stringArtist = mArtistObject.toString();
        }
        if (mAlbumObject != null) {
            stringAlbum = mAlbumObject.toString();
        }
        return "uri: " + mUri + ", album_title: " + mAlbum + ", year: " + mYear + ", genre: " + mGenre +
                ", display_name: " + mSongName + ", artist_title: " + mArtist +
                ", frame_rate: " + mFrameRate +
                ", bit_rate: " + mBitRate + ", channel: " + mChannel +
                ", song_info: " + mSongInfo + ", uri: " + mUri + ", mSongProperties: "
                + mSongProperties + ", stringArtist: " + stringArtist + ", stringAlbum: " + stringAlbum + " ";
    }
}
