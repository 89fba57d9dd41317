/*
 * Callback for a click on one item of type T in a list.
 */
package pro.mellevex.new_ui.equalizer;

public interface IItemListListener<T> {
        void onItemClick(T item);
    }
