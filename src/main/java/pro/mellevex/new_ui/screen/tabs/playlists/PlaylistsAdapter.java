/*
 * Lists playlists in a RecyclerView; each row has the playlist name, a song count line, a play
 * button and an options menu. The fragment passes fresh data to addItem, which replaces the
 * adapter's copy and redraws, and binding reads each row's Playlist from that copy. Play hands the
 * playlist at the row's position to DataSource.fromPlaylist. Options opens the playlist popup
 * menu, whose listener receives the delete callback given to the constructor. Fields are protected
 * so a subclass can reuse the list, listeners and placeholder image.
 */
package pro.mellevex.new_ui.screen.tabs.playlists;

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
import pro.mellevex.interfaces.OnPlayListDeleteListener;
import pro.mellevex.interfaces.OnSongClickListener;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.menu.popup.PlaylistsPopupMenuListener;
import pro.mellevex.new_ui.menu.popup.PopupMenuBtnClickListener;
import pro.mellevex.new_ui.screen.tabs.DataSourceAdapter;
import pro.mellevex.settings.DataSource;

public class PlaylistsAdapter extends DataSourceAdapter {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;
    /**
     * Taken from the context when it implements OnSongClickListener; otherwise the cast failure is
     * printed and this stays null.
     */
    protected OnSongClickListener mOnSongClickListener;

    /**
     * Set to null by reset and rebuilt by addItem.
     */
    protected List<Playlist> mCurrentPlayList = new ArrayList<>();
    protected Drawable mNoImgSongDrawable;
    protected OnPlayListDeleteListener mOnPlayListDeleteListener;

    /**
     * Caches row views found once at inflation. Its text and button fields are private but this
     * adapter can still reach them, because the holder is nested in it.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewSongName, mTextViewSongInfo;
        private ImageView mBtnPlay, btnOptions;
        public CircleImageView icon;

        public SongViewHolder(View v) {
            super(v);
            mTextViewSongName = v.findViewById(R.id.txt_song_name);
            mTextViewSongInfo = v.findViewById(R.id.txt_song_info);
            mBtnPlay =  v.findViewById(R.id.btn_play);
            btnOptions = v.findViewById(R.id.btn_options);
            icon = v.findViewById(R.id.icon);
        }
    }

    public PlaylistsAdapter(FragmentActivity activity, OnPlayListDeleteListener onPlayListDeleteListener) {
        super(activity);
        mActivity = activity;
        mOnPlayListDeleteListener = onPlayListDeleteListener;
        try {
            // context is the base adapter's field, already set by the super call.
            mOnSongClickListener = (OnSongClickListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (mCurrentPlayList != null) {
            for (int i = 0; i < mCurrentPlayList.size(); i++) {
            }
        }
        mNoImgSongDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_song_img_mellevex);
        Log.d(TAG, "onCreate");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlists, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final SongViewHolder songViewHolder = (SongViewHolder) holder;
        final int position = pos;
        // Any exception while binding is only printed. The row then keeps whatever text it held
        // before, but not the listeners.
        try {
            final Playlist item = mCurrentPlayList.get(position);
            songViewHolder.mTextViewSongName.setText(item.realmGet$name());

            // With no song list the line shows a dash. With three songs it shows the count label,
            // a space and 3.
            String count = "-";
            if (item.realmGet$songs() != null) {
                count = String.valueOf(item.realmGet$songs().size());
            }
            songViewHolder.mTextViewSongInfo.setText(context.getString(R.string.count) + " " + count);
            // Made visible at each bind so that a recycled row always shows its count.
            songViewHolder.mTextViewSongInfo.setVisibility(View.VISIBLE);
            songViewHolder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the playlist by position when clicked rather than using the item
                    // captured during binding, so it follows any later replacement of the list.
                    DataSource.fromPlaylist(mCurrentPlayList.get(pos), true);
                }
            });

            // The popup listener gets the bound playlist, the activity and the delete callback, so
            // a delete chosen from the menu can be reported to whoever supplied that callback.
            songViewHolder.btnOptions.setOnClickListener(new PopupMenuBtnClickListener(R.menu.menu_playlist, new PlaylistsPopupMenuListener(item, mActivity, mOnPlayListDeleteListener)));
        } catch (Exception e) {
            // Clearing the listeners stops a row that failed to bind from acting on a playlist it
            // no longer shows.
            songViewHolder.mBtnPlay.setOnClickListener(null);
            songViewHolder.btnOptions.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    public void unSelectAllButtons() {
    }

    @Override
    public int getItemCount() {
        // Reports zero while the list is null after reset.
        return mCurrentPlayList == null ? 0 : mCurrentPlayList.size();
    }

    public void reset() {
        mCurrentPlayList = null;
    }

    /**
     * Replaces the whole list by clearing and then copying, so two calls with the same five
     * playlists still leave five rows. data must not be null.
     */
    public void addItem(List<Playlist> data) {
        if (mCurrentPlayList == null) {
            mCurrentPlayList = new ArrayList<>();
        }
        mCurrentPlayList.clear();
        mCurrentPlayList.addAll(data);
        notifyDataSetChanged();
    }
}
