/*
 * Base for the three row kinds of the chooser list. It holds the expand flag the adapter toggles,
 * maps the concrete class to the view type used to pick a layout, and declares the bind each row
 * performs.
 */
package pro.mellevex.new_ui.allsongschooser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

abstract class ListItem {
    static final int TYPE_ARTIST = 1;
    static final int TYPE_ALBUM = 2;
    static final int TYPE_SONG = 3;

    boolean isExpanded = false;

    int getItemType() {
        int itemType;

        if (this instanceof ArtistExpandable) itemType = TYPE_ARTIST;
        else if (this instanceof AlbumExpandable) itemType = TYPE_ALBUM;
        else if (this instanceof SongCheckable) itemType = TYPE_SONG;
        else throw new RuntimeException("Unknown type of item in list");

        return itemType;
    }

    abstract void onBindViewHolder(Context context, RecyclerView.ViewHolder holder);
}
