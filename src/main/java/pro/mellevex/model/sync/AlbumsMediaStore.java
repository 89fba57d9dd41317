/*
 * Plain holder for one album's id, name, artist, song count, year, art path and key, all public
 * and set by the constructor.
 */
package pro.mellevex.model.sync;

public class AlbumsMediaStore {

    public long mId;
    public String albumName;
    public String artist;
    public int songCount;
    public String year;
    public String art;
    public String key;

    /**
     * The artPath argument is kept in the field art.
     */
    public AlbumsMediaStore(long mId, String albumName, String artist, int songCount, String year, String artPath, String key) {
        this.mId = mId;
        this.albumName = albumName;
        this.artist = artist;
        this.songCount = songCount;
        this.year = year;
        this.art = artPath;
        this.key = key;
    }

    @Override
    public String toString() {
        // Joins every field into one labelled string.
        return "id: " + mId + ", albumName: " + albumName + ", artist: "
                + artist + ", songCount: " + songCount + ", year: " + year +
                ", art: " + art + ", key: " + key;
    }
}
