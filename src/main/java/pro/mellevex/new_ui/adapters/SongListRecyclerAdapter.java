/*
 * Shows a list of songs as cards, each with its title, artist and duration, and highlights the row
 * at the application's playing position. The caller supplies the list through setData and triggers
 * a redraw, either directly or through onCurrentListChanged. Tapping a card hands the position to
 * the context, which must implement OnSongClickListener, records it as the playing song and
 * rebinds every row so the highlight moves. A registered data observer keeps mData in step when
 * the view reports a move, by swapping the two positions. The options button on each row opens the
 * song popup menu for the current playlist.
 */
package pro.mellevex.new_ui.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.helpers.UISongHelper;
import pro.mellevex.interfaces.OnCurrentListChangedListener;
import pro.mellevex.interfaces.OnSongClickListener;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.menu.popup.CurrentPopupMenuListener;
import pro.mellevex.new_ui.menu.popup.PopupMenuBtnClickListener;
import pro.mellevex.services.MelleVexPlayService;
import pro.mellevex.settings.DataSource;

public class SongListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnCurrentListChangedListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Replaced by reference in setData, so it may be null afterwards; getItemCount guards against
     * that.
     */
    private List<SongMS> mData = new ArrayList<>();

    private Context context;
    OnSongClickListener mOnSongClickListener;

    private FragmentActivity mActivity;

    Map<Integer,Boolean> mMapSelected= new HashMap<>();

    public SongListRecyclerAdapter(Context context, FragmentActivity activity) {
        super();
        try {
            // If the context does not implement OnSongClickListener, the stack trace is printed
            // and the listener stays null, so card taps do nothing.
            mOnSongClickListener = (OnSongClickListener) context;
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        this.context = context;
        this.mActivity = activity;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                // A reported move from 2 to 3 exchanges the items at 2 and 3, so callers only need
                // to notify the move and the backing list follows.
                Collections.swap(mData, fromPosition, toPosition);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });
        Log.d(TAG, "onCreate");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

// create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_item_layout, parent, false);

        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SongViewHolder songViewHolder = (SongViewHolder) holder;
        // Skips binding when the view asks for a position past the end of mData.
        if (position<mData.size()) {
            SongMS item = mData.get(position);
            if (item.isValid()) {
                // Empty or null titles are shown as "-" so the row never appears blank.
                if (!TextUtils.isEmpty(item.title))
                    songViewHolder.mTextViewSongName.setText(item.title);
                else
                    songViewHolder.mTextViewSongName.setText("-");
                songViewHolder.artist.setText(item.artist_title);
                songViewHolder.duration.setText(UISongHelper.formatToDuration(item.duration));

                // Only the playing row gets the selected background; the play button is also
                // selected there only while the play service reports it is playing.
                if (QApplication.getInstance().getPlayingPositionInList() == position) {
                    Log.d(TAG, "MelleVexPlayService MelleVexPlayService.mIsPlaying adapter " + MelleVexPlayService.mIsPlaying);
                    if (MelleVexPlayService.mIsPlaying)
                        songViewHolder.mBtnPlay.setSelected(true);
                    else
                        songViewHolder.mBtnPlay.setSelected(false);
                    songViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.bg_item_selected));
                } else {
                    // Both branches set the button and background because holders are recycled and
                    // would otherwise keep a previous row's state.
                    songViewHolder.mBtnPlay.setSelected(false);
                    songViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.bg_item_unselected));
                }
                songViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnSongClickListener != null) {
                            mOnSongClickListener.onSongClick(position);
                            QApplication.getInstance().setPlayingSong(position);
                            // A full rebind is needed because both the old and the new playing
                            // rows change their highlight.
                            SongListRecyclerAdapter.this.notifyDataSetChanged();
                        }
                    }
                });

                // The position is read from the holder at bind time and handed to the popup
                // listener along with the current playlist id.
                songViewHolder.btnOptions.setOnClickListener(new PopupMenuBtnClickListener(R.menu.menu_song
                        , new CurrentPopupMenuListener(DataSource.getCurrentPlaylistId(), item, songViewHolder.getAdapterPosition(), this, mActivity)));
            }
        }
    }

    public void unSelectAllButtons(){
        // Sets keys 0 through size minus 1 to false, based on the map's current size.
        for (int i =0; i<mMapSelected.size(); i++){
            mMapSelected.put(i,false);
        }
    }

    @Override
    public int getItemCount() {
        return mData ==null? 0 : mData.size();
    }

    public void setData(List<SongMS> data){
        // Stores the given list itself and does not notify, so the caller must trigger a redraw
        // afterwards.
        this.mData = data;
    }

    @Override
    public void onCurrentListChanged() {
        // Rebinds every row, for example after the playing song or the list contents change.
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat the lookups.
     */
    static class SongViewHolder extends RecyclerView.ViewHolder
    {
        TextView mTextViewSongName;
        TextView artist;
        TextView duration;
        ImageView mBtnPlay;
        ImageView btnOptions;
        CardView cardView;
        SongViewHolder(View v)
        {
            super(v);
            mTextViewSongName= v.findViewById(R.id.txt_song_name);
            artist = v.findViewById(R.id.artist);
            duration = v.findViewById(R.id.duration);
            mBtnPlay = v.findViewById(R.id.btn_play);
            btnOptions = v.findViewById(R.id.btn_options);
            cardView = v.findViewById(R.id.card_view);

        }

    }

}
