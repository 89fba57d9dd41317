/*
 * Binds a list of songs to rows that show title, artist, duration and an options button, all for
 * one playlist. The list arrives through setData and is not reloaded here. A data observer
 * registered in the constructor turns move notifications into swaps in that list and remove
 * notifications into deletions from the stored playlist by position. onCurrentListChanged redraws
 * every row.
 */
package pro.mellevex.new_ui.editplaylist;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.helpers.UISongHelper;
import pro.mellevex.interfaces.OnCurrentListChangedListener;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.new_ui.menu.popup.CurrentPopupMenuListener;
import pro.mellevex.new_ui.menu.popup.PopupMenuBtnClickListener;

public class EditPlaylistRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnCurrentListChangedListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Starts empty; setData replaces it by reference with the caller's list, which the observer
     * then edits in place.
     */
    private List<SongMS> mData = new ArrayList<>();
    private FragmentActivity mActivity;
    /**
     * Id of the stored playlist that the observer changes on removal.
     */
    private long mPlaylistId;

    public EditPlaylistRecyclerAdapter(FragmentActivity activity, long playlistId) {
        this.mActivity = activity;
        this.mPlaylistId = playlistId;

        // Mirror move and remove notifications into the local list and the stored playlist
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);

                // Exchanges the two endpoint rows in mData; for a move from 2 to 3, the songs at
                // indices 2 and 3 trade places.
                Collections.swap(mData, fromPosition, toPosition);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {

                // Each removed position goes to the helper in turn; a single swipe gives one pass,
                // with i equal to positionStart.
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    PlaylistsHelper.removeSongFromList(mPlaylistId, i);
                }

                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item_noplay_layout, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SongViewHolder songViewHolder = (SongViewHolder) holder;

        // Position indexes mData directly; getItemCount returns mData's size, so the index stays
        // in range.
        final SongMS item = mData.get(position);

        // Fields are read only while the Realm object is still valid; otherwise this bind leaves
        // the holder's views untouched.
        if (item.isValid()) {
            // A null or empty title shows a dash.
            if (!TextUtils.isEmpty(item.realmGet$title())) {
                songViewHolder.mTextViewSongName.setText(item.realmGet$title());
            } else {
                songViewHolder.mTextViewSongName.setText("-");
            }
            songViewHolder.artist.setText(item.realmGet$artist_title());
            songViewHolder.duration.setText(UISongHelper.formatToDuration(item.realmGet$duration()));
            // A new listener is built on each bind and captures this song, the row's adapter
            // position and this adapter, whose onCurrentListChanged redraws all rows.
            songViewHolder.btnOptions.setOnClickListener(new PopupMenuBtnClickListener(
                    R.menu.menu_song,
                    new CurrentPopupMenuListener(
                            mPlaylistId,
                            item,
                            songViewHolder.getAdapterPosition(),
                            this,
                            mActivity
                    )));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which setData can set, counts as zero rows.
        return (mData == null) ? 0 : mData.size();
    }

    public void setData(List<SongMS> data) {
        // Sends no notification; the fragment calls notifyDataSetChanged after calling this.
        this.mData = data;
    }

    @Override
    public void onCurrentListChanged() {
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout, so later binds reuse them.
     */
    static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewSongName, artist, duration;
        ImageView btnOptions;
        CardView cardView;

        SongViewHolder(View v) {
            super(v);
            mTextViewSongName = v.findViewById(R.id.txt_song_name);
            artist = v.findViewById(R.id.artist);
            duration = v.findViewById(R.id.duration);
            btnOptions = v.findViewById(R.id.btn_options);
            cardView = v.findViewById(R.id.card_view);
        }
    }
}
