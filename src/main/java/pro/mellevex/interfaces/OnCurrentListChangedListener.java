/*
 * No-argument callback telling the implementer that the current list changed.
 */
package pro.mellevex.interfaces;

public interface OnCurrentListChangedListener {
    void onCurrentListChanged();
}
