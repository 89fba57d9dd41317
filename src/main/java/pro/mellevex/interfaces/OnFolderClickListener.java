package pro.mellevex.interfaces;

/**
 * Callback that receives a folder's uri as a String.
 */
public interface OnFolderClickListener {
    void onFolderClick(String uri);
}
