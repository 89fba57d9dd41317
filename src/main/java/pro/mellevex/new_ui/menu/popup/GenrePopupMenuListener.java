/*
 * Handles clicks in a genre's popup menu, using the genre's id for every action. Add-to-playlist
 * opens AddToPlaylistActivity tagged as coming from a genre. Add-to-queue appends the genre to the
 * temporary list through PlaylistsHelper and toasts the number added. Save-as-new-playlist passes
 * the genre tag and id to SavePlaylistDialogFragment.newInstance.
 */
package pro.mellevex.new_ui.menu.popup;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.Formatter;

import pro.mellevex.R;
import pro.mellevex.dialogs.SavePlaylistDialogFragment;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.new_ui.addtoplaylist.AddToPlaylistActivity;

public class GenrePopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    private FragmentActivity mActivity;
    private GenreMS mGenreMS;

    public GenrePopupMenuListener(GenreMS genreMS, FragmentActivity activity) {
        this.mGenreMS = genreMS;
        this.mActivity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_album_add_to_playlist:
                Intent intent = new Intent(mActivity, AddToPlaylistActivity.class);
                intent.putExtra(AddToPlaylistActivity.EXTRA_FROM, AddToPlaylistActivity.EXTRA_FROM_GENRE);
                intent.putExtra(AddToPlaylistActivity.EXTRA_ID, mGenreMS.realmGet$id());
                mActivity.startActivity(intent);
                break;
            case R.id.menu_add_to_queue:
                int countAdded = PlaylistsHelper.addGenreToTemp(mGenreMS.realmGet$id());
                // The count is passed as a String, so 7 reaches the count_added format string as
                // "7".
                Toast.makeText(mActivity, new Formatter().format(mActivity.getString(R.string.count_added), countAdded + "").toString(), Toast.LENGTH_LONG).show();
                break;
            case R.id.menu_album_save_as_new_playlist:
                SavePlaylistDialogFragment.newInstance(mActivity, SavePlaylistDialogFragment.BUNDLE_FROM_GENRE, mGenreMS.realmGet$id());
                break;
        }
        // Returns true even when no case matched, so each click is handled here.
        return true;
    }

}
