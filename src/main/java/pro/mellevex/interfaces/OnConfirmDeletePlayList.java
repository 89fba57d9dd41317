/*
 * Callback that hands the implementer the Playlist whose deletion was confirmed.
 */
package pro.mellevex.interfaces;

import pro.mellevex.model.entities.Playlist;

public interface OnConfirmDeletePlayList {
    void onConfirmedDeletePlayList(Playlist playlist);
}
