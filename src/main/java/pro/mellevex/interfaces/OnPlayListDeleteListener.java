/*
 * Callback that receives the Playlist to delete as its only argument.
 */
package pro.mellevex.interfaces;

import pro.mellevex.model.entities.Playlist;

public interface OnPlayListDeleteListener {
    void onPlayListDelete(Playlist playlist);
}
