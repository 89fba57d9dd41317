/*
 * Flattens the artist, album and song tree into one list for a RecyclerView. mArtists keeps every
 * artist row, while mData holds only the rows now visible. Expanding a row inserts its children
 * right after it, and collapsing removes them. Each bind is handed to the ListItem at that
 * position, and the view type comes from the item's class. Checked songs are gathered by walking
 * the full tree, so songs in collapsed rows still count.
 */
package pro.mellevex.new_ui.allsongschooser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.SongMS;

public class AllExpandableAdapter extends RecyclerView.Adapter {
    /**
     * Static so the items can reach it while binding; it is replaced each time an adapter is
     * built.
     */
    static Drawable mNoImgSongDrawable;
    private List<ListItem> mData = new ArrayList<>();
    private List<ArtistExpandable> mArtists = new ArrayList<>();
    private Context mContext;


    AllExpandableAdapter(Context context) {
        mContext = context;
        mNoImgSongDrawable = ContextCompat.getDrawable(context, R.drawable.ic_logo_small);
        reloadAll();
    }

    /**
     * Rebuilds the whole tree from the default Realm. Each ArtistExpandable queries its own albums
     * and songs in its constructor, so all loading happens here on the calling thread. Every
     * expand and check state is lost, and the visible list goes back to artists only.
     */
    public void reloadAll() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ArtistMS> artists = realm.where(ArtistMS.class).findAll();
        mArtists.clear();
        //TODO: Realm Async?
        for (ArtistMS artistMS : artists) {
            ArtistExpandable ae = new ArtistExpandable(this, artistMS);
            mArtists.add(ae);
        }
        mData.clear();
        mData.addAll(mArtists);
        notifyDataSetChanged();
        realm.close();
    }

    List<SongMS> getCheckedSongs() {
        List<SongMS> answer = new LinkedList<>();
        for (ArtistExpandable artist : mArtists) {
            for (AlbumExpandable album : artist.albums) {
                for (SongCheckable song : album.songsList) {
                    if (song.isChecked()) answer.add(song.songMS);
                }
            }
        }
        return answer;
    }

    void onArtistExpandChanged(ArtistExpandable artist) {
        // Collapsing first hides the songs of any expanded album and resets that album's flag, so
        // reopening the artist later shows all its albums closed.
        if (artist.isExpanded) {
            for (AlbumExpandable album : artist.albums) {
                if (album.isExpanded) {
                    mData.removeAll(album.songsList);
                    album.isExpanded = false;
                }
            }
            mData.removeAll(artist.albums);

        } else {
            // Albums go right after the artist. If the artist is not found in mData, nothing is
            // inserted but the flag still flips.
            int index = mData.indexOf(artist);
            if (index >= 0) {
                mData.addAll(index + 1, artist.albums);
            }
        }
        artist.isExpanded = !artist.isExpanded;
        notifyDataSetChanged();
    }

    void onAlbumExpandChanged(AlbumExpandable album) {
        if (album.isExpanded) {
            mData.removeAll(album.songsList);
        } else {
            int index = mData.indexOf(album);
            if (index >= 0) {
                mData.addAll(index + 1, album.songsList);
            }
        }
        album.isExpanded = !album.isExpanded;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a position past the list end, for which onCreateViewHolder yields a null
        // holder.
        return position < mData.size() ? mData.get(position).getItemType() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        switch (viewType) {
            case ListItem.TYPE_ARTIST:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_artist_check, parent, false);
                holder = new ArtistExpandable.ArtistViewHolder(v);
                break;
            case ListItem.TYPE_ALBUM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_album_check, parent, false);
                holder = new AlbumExpandable.AlbumViewHolder(v);
                break;
            case ListItem.TYPE_SONG:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_song_check, parent, false);
                holder = new SongCheckable.SongViewHolder(v);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mData.size()) {
            mData.get(position).onBindViewHolder(mContext, holder);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
