/*
 * Operations for a tab that can be hidden and later restored.
 */
package pro.mellevex.new_ui.fragments;

public interface ITabFragment {
    void hide();
    void restore();
}
