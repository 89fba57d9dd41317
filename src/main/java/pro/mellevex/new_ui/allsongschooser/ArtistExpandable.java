/*
 * Builds one artist row and, from the default Realm, its album rows. There is one AlbumExpandable
 * per album of the artist, plus an extra one with a null album when some of the artist's songs are
 * in none of those albums. The artist's checked flag is kept in step with its albums. The row
 * checkbox pushes the new state down through every album to every song, and albums report changes
 * back through updateIsCheckedAll. The adapter handles expanding and reads the albums list.
 */
package pro.mellevex.new_ui.allsongschooser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.SongMS;

class ArtistExpandable extends ListItem {
    private AllExpandableAdapter mAdapter;
    private ArtistMS artistMS;
    List<AlbumExpandable> albums;
    private ArtistViewHolder viewHolder = null;
    private boolean checked = false;

    /**
     * Albums and songs are created while checked is still false, so everything starts unchecked.
     */
    ArtistExpandable(AllExpandableAdapter adapter, ArtistMS newArtist) {
        mAdapter = adapter;
        artistMS = newArtist;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<AlbumMS> albumMSes = realm.where(AlbumMS.class)
                .equalTo("artist_id", artistMS.realmGet$id()).findAll();
        List<SongMS> songsWithAlbum = new LinkedList<>();
        albums = new ArrayList<>();
        for (AlbumMS albumMS : albumMSes) {
            RealmResults<SongMS> songsOfAlbum = realm.where(SongMS.class)
                    .equalTo("album_id", albumMS.realmGet$id())
                    .findAll();
            // Collects the songs already placed in some album, so the loop below can find the
            // rest.
            songsWithAlbum.addAll(songsOfAlbum);
            albums.add(new AlbumExpandable(adapter, this, albumMS, songsOfAlbum));
        }
        RealmResults<SongMS> allSongs = realm.where(SongMS.class)
                .equalTo("artist_id", artistMS.realmGet$id())
                .findAll();

        List<SongMS> songsWithoutAlbum = new LinkedList<>();
        for (SongMS songMS : allSongs) {
            // Each check scans the whole collected list, so the cost grows with the artist's song
            // count squared; a song is kept only if no collected entry equals it.
            if (!songsWithAlbum.contains(songMS)) {
                songsWithoutAlbum.add(songMS);
            }
        }

        // The extra album has a null AlbumMS, which its bind shows as an unknown album.
        if (!songsWithoutAlbum.isEmpty()) {
            AlbumExpandable otherAlbum = new AlbumExpandable(adapter, this, null, songsWithoutAlbum);
            albums.add(otherAlbum);
        }
        realm.close();
    }

    boolean isChecked() {
        return checked;
    }

    /**
     * Called by an album after its flag changed. A checked album makes the artist checked only
     * when all albums are checked, so albums [true, false] give false. An unchecked album clears
     * the flag without scanning.
     */
    void updateIsCheckedAll(boolean albumWasChecked) {
        if (albumWasChecked) {
            boolean checkedAll = true;
            for (AlbumExpandable ae : albums) {
                if (!ae.isChecked()) {
                    checkedAll = false;
                    break;
                }
            }
            checkThis(checkedAll);
        } else {
            checkThis(false);
        }
    }

    private void checkThis(boolean checked) {
        this.checked = checked;
        // A recycled holder that shows another artist now is left alone.
        if (viewHolder != null && viewHolder.baseView.getTag() == this) viewHolder.btnCheck.setChecked(checked);
    }

    private void checkAll(boolean checked) {
        checkThis(checked);
        for (AlbumExpandable ae : albums) ae.checkAll(checked);
    }

    @Override
    void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        viewHolder = (ArtistViewHolder) holder;
        viewHolder.baseView.setTag(this);
        viewHolder.baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onArtistExpandChanged(ArtistExpandable.this);
            }
        });
        viewHolder.btnDropdown.setSelected(isExpanded);
        viewHolder.txtName.setText(artistMS.realmGet$name());

        viewHolder.txtInfo.setText(context.getString(R.string.albums) + " " + artistMS.realmGet$count_of_album() +
                " " + context.getString(R.string.songs) + " " + artistMS.realmGet$count_of_songs());

        viewHolder.btnCheck.setChecked(isChecked());
        viewHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the album row, nothing above has to be told, since the artist is the top
                // level.
                checkAll(!isChecked());
            }
        });
    }

    static class ArtistViewHolder extends RecyclerView.ViewHolder {
        View baseView;
        ImageView btnDropdown;
        TextView txtName;
        TextView txtInfo;
        CheckBox btnCheck;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            baseView = itemView;
            btnDropdown = itemView.findViewById(R.id.btn_dropdown);
            txtName = itemView.findViewById(R.id.txt_name);
            txtInfo = itemView.findViewById(R.id.txt_info);
            btnCheck= itemView.findViewById(R.id.btn_check);
        }
    }
}
