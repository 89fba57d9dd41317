package pro.mellevex.new_ui.menu.popup;

import android.support.annotation.MenuRes;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Options button handler: each click opens the menu anchored on the clicked view and passes the
 * chosen item to the given listener.
 */
public class PopupMenuBtnClickListener implements View.OnClickListener {

    private int mMenuRes;
    private PopupMenu.OnMenuItemClickListener mListener;

    public PopupMenuBtnClickListener(@MenuRes int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        this.mMenuRes = menuRes;
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(mMenuRes);
        popupMenu.setOnMenuItemClickListener(mListener);
        popupMenu.show();
    }
}
