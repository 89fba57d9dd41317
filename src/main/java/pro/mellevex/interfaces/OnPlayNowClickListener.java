/*
 * No-argument callback for the play-now action, carrying no data with it.
 */
package pro.mellevex.interfaces;

public interface OnPlayNowClickListener {
    void onPlayNowClick();
}
