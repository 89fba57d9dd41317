/*
 * Shows playlists as simple rows with a name and a song count, for choosing a target playlist. It
 * reuses PlaylistsAdapter and overrides its row layout, binding and item count. It reads the
 * inherited mCurrentPlayList. Tapping a row posts a PlaylistChosenMessage with that playlist on
 * the default EventBus, where AddToPlaylistActivity picks it up and adds songs to it.
 */
package pro.mellevex.new_ui.addtoplaylist;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnPlayListDeleteListener;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.screen.tabs.playlists.PlaylistsAdapter;
import pro.mellevex.others.utils.eventbus.PlaylistChosenMessage;

public class SimplePlaylistsAdapter extends PlaylistsAdapter {


    public SimplePlaylistsAdapter(FragmentActivity activity, OnPlayListDeleteListener onPlayListDeleteListener) {
        super(activity, onPlayListDeleteListener);
        // The activity is used later to resolve the count label string during binding.
        this.mActivity = activity;
        Log.d(TAG, "onCreate");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlists_simple, parent, false);
        return new SimplePlaylistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        SimplePlaylistViewHolder songViewHolder = (SimplePlaylistViewHolder) holder;
        try {
            // Any exception while binding is printed and the row is left with its recycled
            // content, but without the recycled click listener.
            Playlist item = mCurrentPlayList.get(pos);
            // The name comes from the playlist at the bound position.
            songViewHolder.mTextViewSongName.setText(item.realmGet$name());

            // A playlist whose songs list is null shows "-" instead of a number; one with 12 songs
            // shows the count label, a space and "12".
            String count = "-";
            if (item.realmGet$songs()!=null)
                count = String.valueOf(item.realmGet$songs().size());

            // The label and count are joined with a single space.
            songViewHolder.mTextViewSongInfo.setText(mActivity.getString(R.string.count) + " " + count);

            songViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The playlist is fetched again at tap time using the bound position, so the
                    // message carries whatever entry sits there when the row is tapped.
                    PlaylistChosenMessage msg = new PlaylistChosenMessage(mCurrentPlayList.get(pos));
                    EventBus.getDefault().post(msg);
                }
            });

        } catch (Exception e) {
            songViewHolder.cardView.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list has been set.
        return mCurrentPlayList == null ? 0 : mCurrentPlayList.size();
    }

    /**
     * Holds the name, info and card views of one simple playlist row, looked up once per inflated
     * layout.
     */
    public static class SimplePlaylistViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTextViewSongName;
        private TextView mTextViewSongInfo;

        private CardView cardView;

        public SimplePlaylistViewHolder(View v)
        {
            super(v);
            mTextViewSongName= v.findViewById(R.id.txt_song_name);
            mTextViewSongInfo= v.findViewById(R.id.txt_song_info);
            cardView = v.findViewById(R.id.card_view);
        }

    }
}
