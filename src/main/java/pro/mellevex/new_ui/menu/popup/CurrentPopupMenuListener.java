/*
 * Handles clicks in the popup menu for one song in a playlist. Removing deletes the entry at a
 * stored position and then tells the listener the list changed. Deleting from the drive runs
 * RemoveFromDriveHelper and then posts a ListDataChangedMessage on the default EventBus. Sharing
 * wraps the song's file in a FileProvider content URI and starts an ACTION_SEND intent.
 */
package pro.mellevex.new_ui.menu.popup;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnCurrentListChangedListener;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.model.helper.RemoveFromDriveHelper;
import pro.mellevex.others.utils.eventbus.ListDataChangedMessage;

public class CurrentPopupMenuListener implements PopupMenu.OnMenuItemClickListener{

    private SongMS mSongMS;
    private FragmentActivity mActivity;
    private OnCurrentListChangedListener mListener;
    private int mPosition;
    private long mPlaylistId;

    public CurrentPopupMenuListener(long playlistId, SongMS songMS, int position, OnCurrentListChangedListener listener, FragmentActivity fragmentActivity) {
        mPlaylistId = playlistId;
        mSongMS = songMS;
        mPosition = position;
        mListener = listener;
        mActivity = fragmentActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_song_remove:
                // Removal goes by position, not by song, so mPosition must still be the song's
                // index when the click happens.
                PlaylistsHelper.removeSongFromList(mPlaylistId, mPosition);
                mListener.onCurrentListChanged();
                break;
            case R.id.menu_song_delete_from_drive:
                // The helper also gets mListener, so it has a channel for reporting changes
                // besides the EventBus message below.
                RemoveFromDriveHelper helper = new RemoveFromDriveHelper(mActivity, mListener);
                helper.removeFromDrive(mSongMS);
                EventBus.getDefault().post(new ListDataChangedMessage());
                break;
            case R.id.menu_song_share:
                File file = new File(mSongMS.realmGet$uri());

                // The authority is the package name plus ".provider", so a package a.b uses
                // a.b.provider, and it must match a declared provider. getUriForFile throws
                // IllegalArgumentException for a file outside that provider's configured paths.
                Uri fileUri = FileProvider.getUriForFile(
                        mActivity,
                        mActivity.getApplicationContext().getPackageName()+".provider", file);

                Intent intent= new Intent(Intent.ACTION_SEND);
                // The MIME type is always audio/mp3, whatever format the file has.
                intent.setDataAndType(fileUri, "audio/mp3");
                // setFlags replaces every flag, so the read grant has to be added after it with
                // addFlags; in the opposite order the grant would be wiped.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mActivity.startActivity(intent);
                break;
        }
        return true;
    }

}
