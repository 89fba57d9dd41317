/*
 * Shows a list of ISong items in a RecyclerView, one song_item_layout row each, and marks the row
 * at the application's playing position with a selected play button. Rows are filled by addItem,
 * which appends and redraws every row. reset drops the list, so getItemCount reports zero until
 * the next addItem starts a fresh one. onCreateViewHolder and onBindViewHolder work as a pair:
 * every holder is a SongViewHolder, and the bind step relies on that when it casts.
 */
package pro.mellevex.new_ui.screen.tabs.songs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.interfaces.OnSongClickListener;
import pro.mellevex.model.dbmodels.ISong;
import pro.mellevex.model.dbmodels.Song;
import pro.mellevex.new_ui.screen.tabs.DataSourceAdapter;
import pro.mellevex.services.MelleVexPlayService;

public class SongAdapter extends DataSourceAdapter {
    /**
     * Selection flags keyed by row index; unSelectAllButtons sets keys 0 to size minus one to
     * false and never adds or removes entries.
     */
    Map<Integer, Boolean> mMapSelected = new HashMap<>();
    OnSongClickListener mOnSongClickListener;
    private final String TAG = getClass().getSimpleName();
    private List<ISong> mData = new ArrayList<>();

    public SongAdapter(Context c) {
        super(c);
        try {
            // If the context does not implement OnSongClickListener, the ClassCastException is
            // caught and printed, and mOnSongClickListener stays null.
            mOnSongClickListener = (OnSongClickListener) c;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ISong data = mData.get(position);

        final SongViewHolder songViewHolder = (SongViewHolder) holder;
        // The row title is the artist and the song name joined by " - ", so artist Foo and song
        // Bar show as Foo - Bar.
        songViewHolder.mTextViewSongName.setText(mData.get(position).getArtist() + " - " + mData.get(position).getSongName());
        songViewHolder.mTextViewSongInfo.setText(mData.get(position).getSongInfo());

        // only the item at the playing position shows the play state
        if (QApplication.getInstance().getPlayingPositionInList() == position) {
            Log.d(TAG, "MelleVexPlayService MelleVexPlayService.mIsPlaying adapter " + MelleVexPlayService.mIsPlaying);
            // The play state comes from the static MelleVexPlayService.mIsPlaying at bind time. It
            // changes on screen only when this row is bound again.
            if (MelleVexPlayService.mIsPlaying) {
                songViewHolder.mBtnPlay.setSelected(true);

            } else {
                songViewHolder.mBtnPlay.setSelected(false);

            }
        } else {
            songViewHolder.mBtnPlay.setSelected(false);
        }

        songViewHolder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void unSelectAllButtons() {
        for (int i = 0; i < mMapSelected.size(); i++)
            mMapSelected.put(i, false);
    }

    @Override
    public int getItemCount() {
        // mData is null after reset until addItem runs, so a null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void setSongSelected(int position) {
    }

    /**
     * Valid only while mData holds a list, for positions from 0 to getItemCount minus one.
     */
    public ISong getMp3ObjectByPosition(int position) {
        return mData.get(position);
    }

    public void reset() {
        mData = null;
    }


    public void addItem(List<Song> data) {
        // After reset this starts from a new empty list, so the items passed in replace the old
        // ones rather than adding to them.
        if (mData == null) mData = new ArrayList<>();

        mData.addAll(data);
        notifyDataSetChanged();

    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewSongName;
        public TextView mTextViewSongInfo;
        public ImageView mBtnPlay;

        public SongViewHolder(View v) {
            super(v);
            mTextViewSongName = v.findViewById(R.id.txt_song_name);
            mTextViewSongInfo = v.findViewById(R.id.txt_song_info);
            mBtnPlay = v.findViewById(R.id.btn_play);

        }

    }
}
