/*
 * Binds a list of artist entities to item_artists rows. Each row shows the artist art or a
 * fallback logo, the name, and album and song counts, plus a play button and an options button.
 * The adapter owns its own ArrayList, which addAllItems replaces as a whole before notifying the
 * view. onBindViewHolder reads rows by position from that list, and the click handlers pass the
 * chosen artist to DataSource or to an artist popup menu.
 */
package pro.mellevex.new_ui.screen.tabs.artists;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.new_ui.menu.popup.ArtistPopupMenuListener;
import pro.mellevex.new_ui.menu.popup.PopupMenuBtnClickListener;
import pro.mellevex.new_ui.screen.tabs.DataSourceAdapter;
import pro.mellevex.settings.DataSource;

public class ArtistsAdapter extends DataSourceAdapter {
    private final String TAG = getClass().getSimpleName();

    private FragmentActivity mActivity;

    /**
     * Holds the row views, looked up once per inflated item_artists row so that binding does not
     * search the view tree again.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewSongName;
        public TextView mTextViewSongInfo;
        public ImageView mBtnPlay;
        public ImageView mBtnOptions;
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

    public ArtistsAdapter(FragmentActivity activity) {
        super(activity);
        this.mActivity = activity;
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
            }
        }
        // Loaded once here and reused for every row without art, instead of resolving the drawable
        // on each bind.
        mNoImgSongDrawable = ContextCompat.getDrawable(context, R.drawable.ic_logo_small);
        Log.d(TAG, "onCreate");
    }

    private Drawable mNoImgSongDrawable;

    /**
     * Initialized at declaration, so it is already an empty list when the constructor body runs.
     */
    private List<ArtistMS> mData = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artists, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SongViewHolder songViewHolder = (SongViewHolder) holder;
        final int pos = position;
        final ArtistMS item = mData.get(position);
        Log.e("ArtistsAdapter", "pos: " + position + " item: " + item.realmGet$id());

        String artist = mData.get(position).realmGet$name();
        // Both branches set the image, because a recycled holder would otherwise keep the previous
        // artist's picture; a failed load also falls back to the logo.
        if (item.realmGet$art() != null) {
            Glide.with(context)
                    .load(item.realmGet$art())
                    .error(R.drawable.ic_logo_small)
                    .into(songViewHolder.icon);
        } else {
            songViewHolder.icon.setImageDrawable(mNoImgSongDrawable);
        }



        // An empty or null name shows the unknown-artist string instead.
        if (TextUtils.isEmpty(artist)) {
            songViewHolder.mTextViewSongName.setText(context.getString(R.string.unknown_artist));
        } else {
            songViewHolder.mTextViewSongName.setText(mData.get(position).realmGet$name());
        }
        songViewHolder.mTextViewSongInfo.setText(context.getString(R.string.albums) + " " + mData.get(position).realmGet$count_of_album() + " " + context.getString(R.string.songs) + " " + mData.get(position).realmGet$count_of_songs());
        songViewHolder.mTextViewSongInfo.setVisibility(View.VISIBLE);



        // The listener reads mData at click time using the captured position, so it plays whatever
        // artist sits at that index then, while the popup below keeps the item bound now.
        songViewHolder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataSource.fromArtist(mData.get(pos));
            }
        });

        /*
         При нажатии на кнопку, открываем соответствующее PopUp меню
         */
        songViewHolder.mBtnOptions.setOnClickListener(new PopupMenuBtnClickListener(R.menu.menu_album, new ArtistPopupMenuListener(item, mActivity)));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void reset() {
        mData.clear();
    }

    /**
     * Copies the entries into the adapter's own list, replacing the old ones, then redraws all
     * rows; a null list throws after the clear, leaving the adapter empty.
     */
    public void addAllItems(List<ArtistMS> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
