/*
 * Shows a vertical list of menu entries and reports clicks on them to the host. onAttach takes the
 * host context as the item listener. onCreateView then inflates the layout, finds the
 * RecyclerView, builds the adapter around that listener and adds the entries. The order matters:
 * setup needs the view found by bind, and fillMenuItems needs the adapter created in setup.
 */
package pro.mellevex.new_ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pro.mellevex.R;
import pro.mellevex.interfaces.general.IItemListener;
import pro.mellevex.new_ui.adapters.MenuAdapter;

public class MenuFragment extends Fragment {
    RecyclerView mMenuRecyclerView;

    private IItemListener<MenuEntity> mItemListener;
    private MenuAdapter mMenuAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the raw IItemListener type is checked at runtime; the MenuEntity type argument is
        // not. If the host does not implement the interface, the exception is printed and
        // mItemListener stays null, and that null is still handed to the adapter.
        try {
            mItemListener = (IItemListener<MenuEntity>) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        bind(v);
        setup();
        fillMenuItems();
        return v;
    }

    private void bind(View v) {
        mMenuRecyclerView = v.findViewById(R.id.recycler_view);
    }

    private void setup() {
        mMenuAdapter = new MenuAdapter(getActivity(), mItemListener);
        mMenuRecyclerView.setAdapter(mMenuAdapter);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mMenuRecyclerView.setLayoutManager(mLinearLayoutManager);

    }

    public void fillMenuItems() {
        // The ids do not follow the adding order: play now, timer and settings get 0, 2 and 1.
        mMenuAdapter.addItem(new MenuEntity(
                0,
                getString(R.string.play_now),
                R.drawable.ic_menu_play_now));
        mMenuAdapter.addItem(new MenuEntity(
                2,
                getString(R.string.menu_timer),
                R.drawable.ic_timer_vector));
        mMenuAdapter.addItem(new MenuEntity(
                1,
                getString(R.string.menu_settings),
                R.drawable.ic_menu_settings));
    }
}
