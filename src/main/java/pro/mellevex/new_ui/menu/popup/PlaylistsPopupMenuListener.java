/*
 * Handles clicks in a playlist's popup menu. Add-to-playlist and edit each start an activity with
 * the playlist's id; add-to-playlist also sends a tag saying the source is a playlist.
 * Add-to-queue appends the playlist to the temporary list through PlaylistsHelper and toasts the
 * count. Delete only passes the Playlist object to the callback given to the constructor, which
 * decides what happens next.
 */
package pro.mellevex.new_ui.menu.popup;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.Formatter;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnPlayListDeleteListener;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.new_ui.addtoplaylist.AddToPlaylistActivity;
import pro.mellevex.new_ui.editplaylist.EditPlaylistActivity;

public class PlaylistsPopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    private FragmentActivity mActivity;
    private Playlist mPlaylist;
    private OnPlayListDeleteListener mPlayListDeleteListener;

    public PlaylistsPopupMenuListener(Playlist playlist, FragmentActivity activity, OnPlayListDeleteListener playListDeleteListener) {
        this.mPlaylist = playlist;
        this.mActivity = activity;
        this.mPlayListDeleteListener = playListDeleteListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_album_add_to_playlist:
                Intent intent = new Intent(mActivity, AddToPlaylistActivity.class);
                intent.putExtra(AddToPlaylistActivity.EXTRA_FROM, AddToPlaylistActivity.EXTRA_FROM_PLAYLIST);
                intent.putExtra(AddToPlaylistActivity.EXTRA_ID, mPlaylist.realmGet$id());
                mActivity.startActivity(intent);
                break;
            case R.id.menu_add_to_queue:
                int countAdded = PlaylistsHelper.addPlaylistToTemp(mPlaylist.realmGet$id());
                // The count is turned into a String, so 3 reaches the count_added format string as
                // "3".
                Toast.makeText(mActivity, new Formatter().format(mActivity.getString(R.string.count_added), countAdded + "").toString(), Toast.LENGTH_LONG).show();
                break;
            case R.id.menu_playlist_edit:
                Intent i = new Intent(mActivity, EditPlaylistActivity.class);
                // Only the id is sent, so EditPlaylistActivity gets the playlist by that id, not
                // as an object.
                i.putExtra(EditPlaylistActivity.EXTRA_PLAYLIST_ID, mPlaylist.realmGet$id());
                mActivity.startActivity(i);
                break;
            case R.id.menu_playlist_delete:
                // Nothing is removed here; the whole Playlist goes to the callback, so
                // mPlayListDeleteListener must be non-null when this item is clicked.
                mPlayListDeleteListener.onPlayListDelete(mPlaylist);
                break;
        }
        // Returns true for every id, so an unmatched click is still reported as handled.
        return true;
    }

}
