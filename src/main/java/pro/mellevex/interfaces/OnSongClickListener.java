package pro.mellevex.interfaces;

/**
 * Callback that receives the clicked row's position in the list.
 */
public interface OnSongClickListener {
    void onSongClick(int position);
}
