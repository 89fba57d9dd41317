/*
 * No-argument callback an implementer receives once adding a playlist is confirmed.
 */
package pro.mellevex.interfaces;

public interface OnConfirmAddPlayListListener {
    void onConfirmedAddPlayList();
}
