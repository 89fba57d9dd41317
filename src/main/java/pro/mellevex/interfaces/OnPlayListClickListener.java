/*
 * No-argument callback for a playlist click; no playlist is passed along.
 */
package pro.mellevex.interfaces;

public interface OnPlayListClickListener {
    void onPlayListClick();
}
