/*
 * Handles clicks in an album's popup menu, always using the album's id. Add-to-playlist opens
 * AddToPlaylistActivity tagged as coming from an album. Add-to-queue asks PlaylistsHelper to
 * append the album to the temporary list and toasts how many were added. Save-as-new-playlist
 * passes the album tag and id to SavePlaylistDialogFragment.newInstance.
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
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.new_ui.addtoplaylist.AddToPlaylistActivity;

public class AlbumPopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    private FragmentActivity mActivity;
    private AlbumMS mAlbumMS;

    public AlbumPopupMenuListener(AlbumMS albumMS, FragmentActivity activity) {
        this.mAlbumMS = albumMS;
        this.mActivity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_album_add_to_playlist:
                Intent intent = new Intent(mActivity, AddToPlaylistActivity.class);
                intent.putExtra(AddToPlaylistActivity.EXTRA_FROM, AddToPlaylistActivity.EXTRA_FROM_ALBUM);
                intent.putExtra(AddToPlaylistActivity.EXTRA_ID, mAlbumMS.realmGet$id());
                mActivity.startActivity(intent);
                break;
            case R.id.menu_add_to_queue:
                int countAdded = PlaylistsHelper.addAlbumToTemp(mAlbumMS.realmGet$id());
                // The count is turned into a String before formatting, so 12 reaches the
                // count_added format string as "12".
                Toast.makeText(mActivity, new Formatter().format(mActivity.getString(R.string.count_added), countAdded + "").toString(), Toast.LENGTH_LONG).show();
                break;
            case R.id.menu_album_save_as_new_playlist:
                // The result is not used here; the activity, the album tag and the id all go to
                // newInstance.
                SavePlaylistDialogFragment.newInstance(mActivity, SavePlaylistDialogFragment.BUNDLE_FROM_ALBUM, mAlbumMS.realmGet$id());
                break;
        }
        // Returns true for every id, including ids that match no case, so each click counts as
        // handled.
        return true;
    }
}
