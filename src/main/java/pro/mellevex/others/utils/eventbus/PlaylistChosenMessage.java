package pro.mellevex.others.utils.eventbus;

import pro.mellevex.model.entities.Playlist;

/**
 * Posted when a playlist is tapped in the choose-a-playlist list.
 */
public class PlaylistChosenMessage {

    public Playlist playlist;

    public PlaylistChosenMessage(Playlist playlist) {
        this.playlist = playlist;
    }
}
