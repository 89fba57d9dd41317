package pro.mellevex.interfaces;

/**
 * Callback that receives a song id as an int.
 */
public interface OnSongClickListener {
    void onSongClick(int songId);
}
