/*
 * Callback pair for a dialog: an item was chosen, or it closed.
 */
package pro.mellevex.new_ui.equalizer;

public interface ISelectableDialogListener<T>{
        void onSelected(T item);
        void onDialogClosed();
    }
