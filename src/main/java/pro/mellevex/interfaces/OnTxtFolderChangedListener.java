/*
 * Callback that receives the changed folder text as a single String.
 */
package pro.mellevex.interfaces;

public interface OnTxtFolderChangedListener {
    void onTxtFolderChanged(String txt);
}
