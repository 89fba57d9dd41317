/*
 * Holds one album of an artist as a checkable, expandable row, with its songs as SongCheckable
 * children. A null album stands for the artist's songs that belong to no album. Check state flows
 * both ways. Checking the album row pushes the same state down to every song and then asks the
 * parent artist to recompute its own flag. A song toggle comes back through updateIsChecked, which
 * recomputes the album flag and passes it up. The adapter owns the flat list and is told of a row
 * tap through onAlbumExpandChanged.
 */
package pro.mellevex.new_ui.allsongschooser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.SongMS;

class AlbumExpandable extends ListItem {
    private AllExpandableAdapter mAdapter;
    private AlbumMS albumMS;
    private ArtistExpandable mParentArtist;
    private AlbumViewHolder viewHolder = null;
    List<SongCheckable> songsList;
    private boolean checked;

    /**
     * The album starts with the parent artist's current flag, and each song copied from newList
     * starts with this album's flag, so checked must be set before the songs are built.
     */
    AlbumExpandable(AllExpandableAdapter adapter, @NonNull ArtistExpandable parentArtist, @Nullable AlbumMS newAlbum, @NonNull List<SongMS> newList) {
        mAdapter = adapter;
        albumMS = newAlbum;
        mParentArtist = parentArtist;
        checked = parentArtist.isChecked();
        songsList = new LinkedList<>();
        for (SongMS songMS : newList) {
            songsList.add(new SongCheckable(songMS, this));
        }
    }

    boolean isChecked() {
        return checked;
    }

    void checkAll(boolean isChecked) {
        checkThis(isChecked);
        for (SongCheckable song : songsList) song.checkThis(isChecked);
    }

    /**
     * Changes only the flag and, while the last bound holder still shows this album, its checkbox.
     * viewHolder stays null until the first bind.
     */
    private void checkThis(boolean isChecked) {
        checked = isChecked;
        if (viewHolder != null && viewHolder.baseView.getTag() == this) {
            viewHolder.btnCheck.setChecked(isChecked);
        }
    }

    /**
     * Called by a song after it toggled. A checked song marks the album only if every song is now
     * checked: with 2 of 3 checked, the flag stays false. An unchecked song clears the flag at
     * once without scanning. Either way the artist is then asked to recompute.
     */
    void updateIsChecked(boolean songWasChecked) {
        if (songWasChecked) {
            boolean isCheckedAll = true;
            for (SongCheckable song : songsList) {
                if (!song.isChecked()) {
                    isCheckedAll = false;
                    break;
                }
            }
            checkThis(isCheckedAll);
            mParentArtist.updateIsCheckedAll(isCheckedAll);
        } else {
            checkThis(false);
            mParentArtist.updateIsCheckedAll(false);
        }
    }

    @Override
    void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        // Keeping the holder and tagging its view lets later checkThis calls update the checkbox
        // only while this holder still shows this album.
        viewHolder = (AlbumViewHolder) holder;
        viewHolder.baseView.setTag(this);
        viewHolder.baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onAlbumExpandChanged(AlbumExpandable.this);
            }
        });
        viewHolder.btnDropdown.setSelected(isExpanded);

        if (albumMS != null && albumMS.realmGet$art() != null) {
            Glide.with(context)
                    .load(albumMS.realmGet$art())
                    .error(R.drawable.ic_logo_small)
                    .into(viewHolder.icon);
        } else {
            // Without art, the shared drawable loaded in the adapter constructor is used, so an
            // adapter must have been built before any bind.
            viewHolder.icon.setImageDrawable(AllExpandableAdapter.mNoImgSongDrawable);
        }

        if (albumMS != null) viewHolder.txtName.setText(albumMS.realmGet$title());
        else
            viewHolder.txtName.setText("<" + context.getString(R.string.unknown_album) + ">");

        viewHolder.txtInfo.setText(context.getString(R.string.Songs) + " " + songsList.size());

        viewHolder.btnCheck.setChecked(isChecked());
        viewHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips from the album's stored flag, not from the checkbox, then lets the artist
                // recompute from the new value.
                checkAll(!checked);
                mParentArtist.updateIsCheckedAll(checked);
            }
        });
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        View baseView;
        ImageView btnDropdown;
        ImageView icon;
        TextView txtName;
        TextView txtInfo;
        CheckBox btnCheck;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            baseView = itemView;
            btnDropdown = itemView.findViewById(R.id.btn_dropdown);
            icon = itemView.findViewById(R.id.icon);
            txtName = itemView.findViewById(R.id.txt_name);
            txtInfo = itemView.findViewById(R.id.txt_info);
            btnCheck = itemView.findViewById(R.id.btn_check);
        }
    }
}
