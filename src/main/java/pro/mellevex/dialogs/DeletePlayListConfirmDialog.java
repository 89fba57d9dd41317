package pro.mellevex.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import io.realm.Realm;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnConfirmDeletePlayList;
import pro.mellevex.model.entities.Playlist;

/**
 * Asks whether to delete a playlist. Yes hands the playlist to the host activity, which must
 * implement OnConfirmDeletePlayList; the host does the deleting.
 */
public class DeletePlayListConfirmDialog extends DialogFragment {

    public static final String BUNDLE_PLAYLIST_ID = "BUNDLE_PLAYLIST_ID";

    private long playlistId;
    Realm mRealm;

    /**
     * Realm objects cannot go into a Bundle, so only the playlist id is kept in the arguments.
     */
    public static DeletePlayListConfirmDialog newInstance(Playlist playlist) {
        DeletePlayListConfirmDialog dialog = new DeletePlayListConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_PLAYLIST_ID, playlist.realmGet$id());
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Closed in onDestroyView.
        mRealm = Realm.getDefaultInstance();

        playlistId = getArguments().getLong(BUNDLE_PLAYLIST_ID);
        Playlist playlist = findPlaylist();
        String name = playlist == null ? "" : playlist.realmGet$name();

        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.confirm_delete_playlist, name))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Looked up again at click time; a playlist deleted meanwhile is skipped.
                        Playlist playlist = findPlaylist();
                        if (playlist != null) {
                            ((OnConfirmDeletePlayList) getActivity()).onConfirmedDeletePlayList(playlist);
                        }
                    }
                })
                .create();
    }

    private Playlist findPlaylist() {
        return mRealm.where(Playlist.class).equalTo("id", playlistId).findFirst();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm instance opened in onCreateDialog.
        mRealm.close();
    }
}
