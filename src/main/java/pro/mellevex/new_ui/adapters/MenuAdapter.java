/*
 * Lists MenuEntity items, each row showing the entity's title and icon drawable, and hands a
 * tapped entity to the IItemListener given at construction. The constructor also tries to read
 * three playlist listeners from the Context; if one cast fails, the exception is printed and that
 * listener and any cast after it stay null. Of these listeners, row taps use only the item
 * listener.
 */
package pro.mellevex.new_ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnPlayListClickListener;
import pro.mellevex.interfaces.OnPlayListDeleteListener;
import pro.mellevex.interfaces.OnPlayNowClickListener;
import pro.mellevex.interfaces.general.IItemListener;
import pro.mellevex.new_ui.menu.MenuEntity;

public class MenuAdapter extends AbstractAdapter<MenuEntity, MenuAdapter.MenuHolder> {
    private final String TAG = MenuAdapter.class.getSimpleName();

    Context mContext;
    IItemListener<MenuEntity> mItemListener;
    OnPlayNowClickListener mOnPlayNowListener;
    OnPlayListClickListener mOnPlayListClickListener;
    OnPlayListDeleteListener mOnPlayListDeleteListener;

    public MenuAdapter(Context context, IItemListener<MenuEntity> itemListener) {
        this.mContext = context;
        this.mItemListener = itemListener;
        // Casts run in order, so a Context that implements only OnPlayListClickListener leaves the
        // delete and play-now listeners null.
        try {
            mOnPlayListClickListener = ((OnPlayListClickListener) context);
            mOnPlayListDeleteListener = ((OnPlayListDeleteListener) context);
            mOnPlayNowListener = ((OnPlayNowClickListener) context);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu, parent, false);

        return new MenuHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // The final item lets the click report the entity bound at this bind, and each bind sets a
        // new listener, so a recycled row never reports its earlier item.
        final MenuEntity item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, item.getIcon()));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item listener, taps do nothing.
                if (mItemListener != null) {
                    mItemListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Looks up the title, icon and root views once per inflated row so binds reuse them.
     */
    public static class MenuHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        View root;

        MenuHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            icon = v.findViewById(R.id.icon);
            root = v.findViewById(R.id.root);
        }
    }
}
