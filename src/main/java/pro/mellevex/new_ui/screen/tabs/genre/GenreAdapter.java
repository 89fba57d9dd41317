/*
 * Shows genres as rows in a RecyclerView, one row per GenreMS with only its name visible. The
 * owning fragment passes a fresh list to addItem, which replaces the adapter's copy and triggers a
 * full redraw. Each bound row's play button hands the genre at that position to
 * DataSource.fromGenre, and its options button opens the album popup menu wired to a
 * genre-specific listener. reset empties the adapter by dropping the list, and getItemCount
 * reports zero until addItem builds a new one.
 */
package pro.mellevex.new_ui.screen.tabs.genre;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.new_ui.menu.popup.GenrePopupMenuListener;
import pro.mellevex.new_ui.menu.popup.PopupMenuBtnClickListener;
import pro.mellevex.new_ui.screen.tabs.DataSourceAdapter;
import pro.mellevex.settings.DataSource;

public class GenreAdapter extends DataSourceAdapter {

    private final String TAG = getClass().getSimpleName();

    private FragmentActivity mActivity;
    /**
     * Rows shown by the adapter. reset sets it to null and addItem recreates it; getItemCount
     * treats null as empty, so no row is bound while it is null.
     */
    private List<GenreMS> mData = new ArrayList<>();
    private Drawable mNoImgSongDrawable;

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding only sets
     * values.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewSongName, mTextViewSongInfo;
        public ImageView mBtnPlay, mBtnOptions;
        public CircleImageView icon;

        public SongViewHolder(View v) {
            super(v);
            mTextViewSongName = v.findViewById(R.id.txt_song_name);
            mTextViewSongInfo = v.findViewById(R.id.txt_song_info);
            mBtnPlay = v.findViewById(R.id.btn_play);
            mBtnOptions = v.findViewById(R.id.btn_options);
            icon = v.findViewById(R.id.icon);
        }
    }

    public GenreAdapter(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
            }
        }
        // Placeholder image loaded once through the context field that the base adapter holds
        // after the super call.
        mNoImgSongDrawable = ContextCompat.getDrawable(context, R.drawable.ic_logo_small);
        Log.d(TAG, "onCreate");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_albums, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SongViewHolder songViewHolder = (SongViewHolder) holder;
        final int pos = position;
        final GenreMS item = mData.get(position);
        songViewHolder.mTextViewSongName.setText(item.realmGet$name());
        // Genre rows reuse the album row layout and hide its icon and info line, leaving only the
        // name.
        songViewHolder.icon.setVisibility(View.GONE);
        songViewHolder.mTextViewSongInfo.setVisibility(View.GONE);

        songViewHolder.mBtnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the list at click time using the position bound earlier, so after addItem
                // replaces the contents it plays whatever genre now sits at that position.
                DataSource.fromGenre(mData.get(pos));
            }
        });
        songViewHolder.mBtnOptions.setOnClickListener(new PopupMenuBtnClickListener(R.menu.menu_album, new GenrePopupMenuListener(item, mActivity)));
    }

    public void unSelectAllButtons() {
    }

    @Override
    public int getItemCount() {
        // After reset the list is null, and this reports zero rows until addItem runs again.
        return mData == null ? 0 : mData.size();
    }

    public void reset() {
        mData = null;
    }

    /**
     * Replaces rather than appends: the list is cleared first, so passing three genres leaves
     * exactly three rows. data must not be null, since addAll would throw.
     */
    public void addItem(List<GenreMS> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
