/*
 * Plain public-field holder for an artist's id, name and album and song counts, with a labelled
 * toString.
 */
package pro.mellevex.model.sync;

/**
 * An artist
 */
public class ArtistMediaStore {

    public long mId;
    public String mName;
    public int albumCount;
    public int songCount;

    @Override
    public String toString() {
        return "id: " + mId + ", name: " + mName + ", albumCount: "
                + albumCount + ", songCount: " + songCount;
    }
}
