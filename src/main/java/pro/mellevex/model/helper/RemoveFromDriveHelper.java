/*
 * Deletes a song's audio file from storage after the user confirms in a dialog and the
 * write-storage permission is granted, then removes the song from the database. removeFromDrive
 * records the song and shows a yes/no dialog whose positive button calls back into this object's
 * onClick, which requests the permission and deletes the file once it is allowed. Only a
 * successful file delete leads on to the current-list removal, removeFromRealm and the optional
 * listener. removeFromRealm is static and works on its own: in one Realm transaction it strips the
 * song from every playlist, lowers the counts on its album, artist and genre, deletes those left
 * without songs, deletes the song, and then posts a ListDataChangedMessage.
 */
package pro.mellevex.model.helper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.interfaces.OnCurrentListChangedListener;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.others.utils.FeaturePermissionRequester;
import pro.mellevex.others.utils.eventbus.ListDataChangedMessage;

public class RemoveFromDriveHelper implements DialogInterface.OnClickListener {
    /**
     * Context for the dialog, string lookups and toasts.
     */
    private Activity mActivity;
    /**
     * Song from the latest removeFromDrive call, read later by the confirm and permission
     * callbacks, so a second call before confirming replaces it.
     */
    private SongMS mSongMS;
    /**
     * May be null; it is told only after a successful delete.
     */
    private OnCurrentListChangedListener mListener;

    public RemoveFromDriveHelper(FragmentActivity activity, @Nullable OnCurrentListChangedListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    /**
     * Only records the song and shows the confirmation; nothing is deleted until Yes leads to
     * onClick.
     */
    public void removeFromDrive(SongMS songMS) {
        mSongMS = songMS;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        // No just cancels the dialog, while Yes is routed to this object's onClick.
        builder.setNegativeButton(mActivity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setMessage(mActivity.getString(R.string.confirm_delete))
                .setPositiveButton(mActivity.getString(R.string.yes), this);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reaches here. The file work runs in the requester's
        // onFeatureAllowed callback, and a denial only shows a toast.
        new FeaturePermissionRequester(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            @Override
            public void onFeatureAllowed() {
                try {
                    File file = new File(mSongMS.realmGet$uri());
                    // File.delete returns false rather than throwing when the file cannot be
                    // removed; the database is then left untouched and a toast is shown.
                    boolean deleted = file.delete();
                    if (deleted) {
                        // List and database cleanup follow only a successful file delete, so a
                        // file that stays keeps its entries.
                        QApplication.getInstance().deleteAllFromCurrentList(mSongMS);

                        removeFromRealm(mSongMS);
                        if (mListener != null)
                            mListener.onCurrentListChanged();

                    } else {
                        Toast.makeText(mActivity, R.string.cannt_delete_file, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception, such as a null uri in the File constructor, is printed and
                    // dropped with no message to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFeatureDenied() {
                Toast.makeText(mActivity, R.string.permission_cant_write, Toast.LENGTH_LONG).show();

            }
        };
    }

    /**
     * Opens its own default Realm and makes every change in one transaction, so either all of them
     * commit or the finally block cancels them.
     */
    public static void removeFromRealm(SongMS songMS) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            RealmResults<Playlist> playlists = realm.where(Playlist.class).findAll();
            // List.remove drops one occurrence per call, so the loop repeats until it returns
            // false: a playlist holding the song twice sees two removals and a third call that
            // fails.
            for (Playlist playlist : playlists)
                while (playlist.realmGet$songs().remove(songMS));

            AlbumMS albumMS = realm.where(AlbumMS.class)
                    .equalTo("id", Long.valueOf(songMS.realmGet$album_id()))
                    .findFirst();
            // Set when the album falls to zero songs and is deleted; the artist and genre then
            // lose one album as well, which is why the album is handled first.
            boolean deleteAlbum = false;
            if (albumMS != null) {
                // An album with 1 song drops to 0 and is deleted; an album with 3 drops to 2 and
                // stays.
                albumMS.realmSet$count_of_songs(albumMS.realmGet$count_of_songs() - 1);
                if (albumMS.realmGet$count_of_songs() <= 0) {
                    albumMS.deleteFromRealm();
                    deleteAlbum = true;
                }
            }

            // A missing artist is skipped; otherwise it loses one song, loses one album if the
            // album went, and is deleted at zero songs or fewer.
            ArtistMS artistMS = realm.where(ArtistMS.class).equalTo("id", Long.valueOf(songMS.realmGet$artist_id())).findFirst();
            if (artistMS != null) {
                artistMS.realmSet$count_of_songs(artistMS.realmGet$count_of_songs() - 1);
                if (deleteAlbum)
                    artistMS.realmSet$count_of_album(artistMS.realmGet$count_of_album() - 1);

                if (artistMS.realmGet$count_of_songs() <= 0) {
                    artistMS.deleteFromRealm();
                }
            }
            // Genre follows the same rules as the artist.
            GenreMS genreMS = realm.where(GenreMS.class).equalTo("id", Long.valueOf(songMS.realmGet$genre_id())).findFirst();
            if (genreMS != null) {
                genreMS.realmSet$count_of_songs(genreMS.realmGet$count_of_songs() - 1);
                if (deleteAlbum)
                    genreMS.realmSet$count_of_album(genreMS.realmGet$count_of_album() - 1);

                if (genreMS.realmGet$count_of_songs() <= 0) {
                    genreMS.deleteFromRealm();
                }
            }

            // Expects the song to be stored under its id; a null result makes the next line throw,
            // and the transaction is then cancelled.
            SongMS storedSong = realm.where(SongMS.class).equalTo("id", songMS.realmGet$id()).findFirst();
            storedSong.deleteFromRealm();

            realm.commitTransaction();
        } finally {
            // A failure inside leaves no transaction open for the next deletion on this thread.
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }
        // Reached only after a commit, since any exception skips this line.
        EventBus.getDefault().post(new ListDataChangedMessage());
    }
}
