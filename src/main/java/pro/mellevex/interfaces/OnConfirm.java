/*
 * Single-method callback with no arguments or result, for a confirmed action.
 */
package pro.mellevex.interfaces;

public interface OnConfirm {
    void onConfirm();
}
