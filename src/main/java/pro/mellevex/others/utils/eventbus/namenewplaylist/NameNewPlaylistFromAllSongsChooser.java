package pro.mellevex.others.utils.eventbus.namenewplaylist;

/**
 * The name typed for a new playlist made from the songs chosen in the library chooser.
 */
public class NameNewPlaylistFromAllSongsChooser {

    public String name;

    public NameNewPlaylistFromAllSongsChooser(String name) {
        this.name = name;
    }
}
