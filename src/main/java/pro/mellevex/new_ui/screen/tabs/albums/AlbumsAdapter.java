/*
 * RecyclerView adapter that lists albums, binding each row's title, artist and cover image. The
 * play button hands the album to DataSource.fromAlbum, and the options button opens the album
 * popup menu. The rows come from an internal list that addAllItems replaces as a whole and then
 * refreshes, while reset only empties it.
 */
package pro.mellevex.new_ui.screen.tabs.albums;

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

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.new_ui.menu.popup.AlbumPopupMenuListener;
import pro.mellevex.new_ui.menu.popup.PopupMenuBtnClickListener;
import pro.mellevex.new_ui.screen.tabs.DataSourceAdapter;
import pro.mellevex.settings.DataSource;

public class AlbumsAdapter extends DataSourceAdapter {
    private final String TAG = getClass().getSimpleName();

    /**
     * Owned by the adapter; addAllItems copies the caller's elements into it, so later changes to
     * the caller's list do not show here.
     */
    private List<AlbumMS> mData = new ArrayList<>();
    /**
     * Loaded once from the inherited context and shared by every row that has no cover.
     */
    private Drawable mNoImgSongDrawable;
    private FragmentActivity mActivity;



    /**
     * Holds a row's views, looked up once when the row is created.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewSongName;
        public TextView mTextViewSongInfo;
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

    public AlbumsAdapter(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        mNoImgSongDrawable = ContextCompat.getDrawable(context, R.drawable.ic_logo_small);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_albums, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handler reads mData at click time, so it uses whatever album sits at this
        // index at that moment.
        final int pos = position;
        final SongViewHolder songViewHolder = (SongViewHolder) holder;
        final AlbumMS item = mData.get(position);
        songViewHolder.mTextViewSongName.setText(mData.get(position).realmGet$title());
        songViewHolder.mTextViewSongInfo.setText(mData.get(position).realmGet$artist());
        // Set on every bind because holders are recycled.
        songViewHolder.mTextViewSongInfo.setVisibility(View.VISIBLE);
        

        songViewHolder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataSource.fromAlbum(mData.get(pos));
            }
        });

        // Glide falls back to the logo if loading fails. The else branch has to set the image
        // explicitly, or a recycled row would keep the previous album's cover.
        if (item.realmGet$art() !=null){
            Log.d(TAG, "item "+item.realmGet$title()+" item.art "+item.realmGet$art());
            Glide.with(context)
                    .load(item.realmGet$art())
                    .error(R.drawable.ic_logo_small)
                    .into(songViewHolder.icon);
        } else {
            songViewHolder.icon.setImageDrawable(mNoImgSongDrawable);
        }

        // A new listener is made on each bind, so it always refers to this row's album.
        songViewHolder.mBtnOptions.setOnClickListener(new
                PopupMenuBtnClickListener(R.menu.menu_album, new AlbumPopupMenuListener(item,mActivity)));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Empties the list without notifying the RecyclerView, so the view keeps its old rows until a
     * later notify, such as the one in addAllItems.
     */
    public void reset() {
        mData.clear();
    }

    /**
     * Replaces all rows and redraws them; an empty list shows no rows.
     */
    public void addAllItems(List<AlbumMS> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Has an empty body.
     */
    public void unSelectAllButtons() {
    }

}
