/*
 * One checkable song row under an AlbumExpandable. Tapping the row or its checkbox flips the
 * song's flag and reports the new value to the album, which recomputes its own flag and the
 * artist's.
 */
package pro.mellevex.new_ui.allsongschooser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import pro.mellevex.R;
import pro.mellevex.helpers.UISongHelper;
import pro.mellevex.model.entities.SongMS;

class SongCheckable extends ListItem {
    SongMS songMS;
    private SongViewHolder viewHolder = null;
    private AlbumExpandable parentAlbum;
    private boolean checked;

    SongCheckable(SongMS newSongMS, AlbumExpandable newAlbum) {
        songMS = newSongMS;
        parentAlbum = newAlbum;
        // Takes the album's flag at construction, which is the artist's flag at that time.
        checked = newAlbum.isChecked();
    }

    boolean isChecked() {
        return checked;
    }

    void checkThis(boolean isChecked) {
        checked = isChecked;
        // A recycled holder that shows another song now is left alone.
        if (viewHolder != null && viewHolder.baseView.getTag() == this) viewHolder.btnCheck.setChecked(isChecked);
    }

    @Override
    void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        // One listener serves both the row and the checkbox. It flips from the stored flag, not
        // from the checkbox, and checkThis then sets the box to match.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkThis(!isChecked());
                parentAlbum.updateIsChecked(isChecked());
            }
        };
        viewHolder = (SongViewHolder) holder;
        // The tag is what checkThis compares against before touching the checkbox.
        viewHolder.baseView.setTag(this);
        viewHolder.baseView.setOnClickListener(listener);
        viewHolder.txtName.setText(songMS.realmGet$title());
        viewHolder.duration.setText(UISongHelper.formatToDuration(songMS.realmGet$duration()));
        viewHolder.btnCheck.setChecked(isChecked());
        viewHolder.btnCheck.setOnClickListener(listener);
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        View baseView;
        TextView txtName;
        TextView duration;
        CheckBox btnCheck;

        public SongViewHolder(View itemView) {
            super(itemView);
            baseView = itemView;
            txtName = itemView.findViewById(R.id.txt_name);
            duration = itemView.findViewById(R.id.duration);
            btnCheck = itemView.findViewById(R.id.btn_check);
        }
    }
}
