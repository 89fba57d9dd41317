package pro.mellevex.others.utils.eventbus.namenewplaylist;

/**
 * The name typed for a new playlist made from the files chosen in the folder browser.
 */
public class NameNewPlaylistFromDirObserver {

    public String name;

    public NameNewPlaylistFromDirObserver(String name) {
        this.name = name;
    }
}
