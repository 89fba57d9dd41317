package pro.mellevex.interfaces;

/**
 * Callback that receives a folder's path as a String.
 */
public interface OnFolderClickListener {
    void onFolderClick(String path);
}
