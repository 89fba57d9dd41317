/*
 * Declares the song model shared by Song and PlaylistSong: string getters and setters for the URI,
 * tag fields and stream details, plus two icon forms, raw picture bytes read by getIcon and a
 * Bitmap that callers store with setIconBitmap. The URI is written with setUri and read back with
 * getUriString.
 */
package pro.mellevex.model.dbmodels;

import android.graphics.Bitmap;

public interface ISong {

    String getUriString();

    String getArtist();

    String getSongName();

    String getAlbum();

    String getGenre();

    String getSongInfo();

    String getFrameRate();

    String getSongProperties();

    String getChannel();

    String getBitRate();

    String getYear();

    byte[] getIcon();

    void setSongProperties(String songProperties);

    void setUri(String uri);

    void setAlbum(String album);

    void setYear(String year);

    void setGenre(String genre);

    void setSongName(String songName);

    void setArtist(String artist);

    void setFrameRate(String frameRate);

    void setBitRate(String bitRate);

    void setChannel(String channel);

    void setSongInfo(String songInfo);

    void setIconBitmap(Bitmap resource);

    Bitmap getIconBitmap();
}
