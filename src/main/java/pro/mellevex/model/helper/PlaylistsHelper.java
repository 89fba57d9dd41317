/*
 * Builds and edits playlists stored in Realm. It creates named or temporary playlists, adds songs
 * by album, artist, genre, uri or another playlist, and removes, clears and reorders entries.
 * Methods that query Realm open the default instance and close it themselves: the synchronous ones
 * do so after their commit, and the three asynchronous ones do so in their success or error
 * callback, where any progress dialog is also dismissed. Most writes then post
 * ListDataChangedMessage on EventBus. The *ToTemp methods first call
 * DataSource.copyCurrentListToTemp and add into the playlist id it returns.
 */
package pro.mellevex.model.helper;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.others.utils.ProgressDialogHelper;
import pro.mellevex.others.utils.eventbus.ListDataChangedMessage;
import pro.mellevex.others.utils.eventbus.SongMovedMessage;
import pro.mellevex.settings.DataSource;

public class PlaylistsHelper {


    public PlaylistsHelper() {
    }

    /**
     * Loads every song with this album_id and detaches it with copyFromRealm, so the list can
     * still be read after realm.close(). createNew gets no activity, so no dialog is shown. An
     * album with no songs still produces an empty playlist.
     */
    public static void newFromAlbum(String name, long albumId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SongMS> songs = realm.where(SongMS.class).equalTo("album_id", albumId).findAll();
        List<SongMS> list = realm.copyFromRealm(songs);
        realm.close();
        createNew(null, name, list);
    }

    /**
     * Same as newFromAlbum, matched on artist_id.
     */
    public static void newFromArtist(String name, long artistId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SongMS> songs = realm.where(SongMS.class).equalTo("artist_id", artistId).findAll();
        List<SongMS> list = realm.copyFromRealm(songs);
        realm.close();
        createNew(null, name, list);
    }

    /**
     * Same as newFromAlbum, matched on genre_id.
     */
    public static void newFromGenre(String name, long genreId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SongMS> songs = realm.where(SongMS.class).equalTo("genre_id", genreId).findAll();
        List<SongMS> list = realm.copyFromRealm(songs);
        realm.close();
        createNew(null, name, list);
    }

    /**
     * Returns before anything is written. The transaction body runs on a background thread against
     * the Realm passed to execute. The outer instance is held only for the callbacks and is closed
     * in whichever of onSuccess or onError fires.
     */
    public static void createNew(@Nullable final FragmentActivity activity, final String name, final List<SongMS> songs) {
        final Realm realm = Realm.getDefaultInstance();
        final ProgressDialogHelper progress = new ProgressDialogHelper();

        if (activity != null)
            progress.show(activity, activity.getString(R.string.please_wait), false);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The next id is one past the current maximum, or 1 when there are no playlists
                // yet. For example, with ids 1, 2 and 5 stored, max gives 5 and the new playlist
                // gets 6. Reading the maximum inside the write transaction keeps other writes from
                // taking the same id in between.
                Number currentIdNum = realm.where(Playlist.class).max("id");
                int nextId;
                if (currentIdNum == null)
                    nextId = 1;
                else
                    nextId = currentIdNum.intValue() + 1;

                Playlist playlist = realm.createObject(Playlist.class);
                playlist.id = nextId;
                playlist.name = name;
                playlist.isTemp = false;
                playlist.songs.addAll(songs);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The instance is closed before the dialog is dismissed and the change is
                // announced; the error path posts nothing.
                realm.close();
                if (activity != null)
                    progress.dismiss();

                EventBus.getDefault().post(new ListDataChangedMessage());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                if (activity != null)
                    progress.dismiss();
            }
        });
    }

    /**
     * Like createNew, but each uri is resolved to a stored song inside the transaction. Unknown
     * uris are logged and skipped, so the playlist can be shorter than uriList or even empty, yet
     * it is still created. A uri listed twice adds its song twice.
     */
    public static void createNewByUri(@Nullable final FragmentActivity activity, final String name, final List<String> uriList) {
        final Realm realm = Realm.getDefaultInstance();
        final ProgressDialogHelper progress = new ProgressDialogHelper();

        if (activity != null)
            progress.show(activity, activity.getString(R.string.please_wait), false);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Number currentIdNum = realm.where(Playlist.class).max("id");
                int nextId;
                if (currentIdNum == null)
                    nextId = 1;
                else
                    nextId = currentIdNum.intValue() + 1;

                Playlist playlist = realm.createObject(Playlist.class);
                playlist.id = nextId;
                playlist.name = name;
                playlist.isTemp = false;
                for (String uri : uriList) {
                    SongMS song = realm.where(SongMS.class).equalTo("uri", uri).findFirst();
                    if (song != null)
                        playlist.songs.add(song);
                    else
                        Log.e("addSongsToPlaylistByUri", "Song not found from uri = " + uri);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
                if (activity != null)
                    progress.dismiss();

                EventBus.getDefault().post(new ListDataChangedMessage());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                if (activity != null)
                    progress.dismiss();
            }
        });
    }

    /**
     * Synchronously creates an empty playlist named CURRENT with isTemp set and returns its id. It
     * uses the same max-plus-one numbering as createNew and posts no message.
     */
    public static long createNewTemp() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Number currentIdNum = realm.where(Playlist.class).max("id");
        int nextId;
        if (currentIdNum == null)
            nextId = 1;
        else
            nextId = currentIdNum.intValue() + 1;

        Playlist playlist = realm.createObject(Playlist.class);
        playlist.id = nextId;
        playlist.name = "CURRENT";
        playlist.isTemp = true;

        realm.commitTransaction();
        realm.close();
        return nextId;
    }

    /**
     * When this is the playlist DataSource reports as current, QApplication is told to delete the
     * same position before the stored list changes. playlistId must name an existing playlist, and
     * position must be a valid index in its songs.
     */
    public static void removeSongFromList(long playlistId, int position) {
        if (playlistId == DataSource.getCurrentPlaylistId())
            QApplication.getInstance().deleteFromCurrentList(position);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
        playlist.songs.remove(position);

        realm.commitTransaction();
        realm.close();

        EventBus.getDefault().post(new ListDataChangedMessage());
    }

    /**
     * Runs asynchronously and always shows a progress dialog, so activity must not be null here.
     * If the playlist is missing, execute returns with nothing written, yet onSuccess still runs
     * and posts the message. Unknown uris are logged and skipped.
     */
    public static void addSongsToPlaylistByUri(final FragmentActivity activity, final long playlistId, final List<String> uriList) {
        final ProgressDialogHelper progress = new ProgressDialogHelper();
        progress.show(activity, activity.getString(R.string.please_wait), false);

        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
                if (playlist == null) {
                    Log.e("addSongsToPlaylistByUri", "Playlist not found from id=" + playlistId);
                    return;
                }

                for (String uri : uriList) {
                    SongMS song = realm.where(SongMS.class).equalTo("uri", uri).findFirst();
                    if (song != null)
                        playlist.songs.add(song);
                    else
                        Log.e("addSongsToPlaylistByUri", "Song not found from uri = " + uri);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
                progress.dismiss();

                EventBus.getDefault().post(new ListDataChangedMessage());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                progress.dismiss();
            }
        });
    }


    /**
     * Runs on the caller's thread; executeTransaction commits when execute returns normally. The
     * message is posted from inside execute, before the commit. If the playlist is missing, this
     * is logged and nothing is added or posted.
     */
    public static void addSongsToPlaylist(final long playlistId, final List<SongMS> list) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
                if (playlist == null) {
                    Log.e("addSongsToPlaylist()", "Playlist not found from id=" + playlistId);
                    return;
                }

                for (SongMS song : list) {
                    playlist.songs.add(song);
                }

                EventBus.getDefault().post(new ListDataChangedMessage());
            }
        });
        realm.close();
    }

    /**
     * Appends every song of the album and returns how many were appended. An album of 12 songs
     * adds 12 entries even if some are already in the playlist. If the playlist or the album is
     * missing, the result is 0, but the message is still posted.
     */
    public static int addAlbumToPlaylist(long playlistId, long albumId) {
        int countAdded = 0;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
        // The album row only has to exist; the song query then uses its id, which equals albumId.
        AlbumMS album = realm.where(AlbumMS.class).equalTo("id", albumId).findFirst();

        if (playlist != null && album != null) {
            RealmResults<SongMS> songs = realm.where(SongMS.class)
                    .equalTo("album_id", album.id).findAll();

            playlist.songs.addAll(songs);
            countAdded = songs.size();
        }

        realm.commitTransaction();
        realm.close();

        EventBus.getDefault().post(new ListDataChangedMessage());

        return countAdded;
    }

    /**
     * Like addAlbumToPlaylist, but no artist row is looked up: only the playlist has to exist, and
     * songs are matched on artist_id.
     */
    public static int addArtistToPlaylist(long playlistId, long artistId) {
        int countAdded = 0;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();

        if (playlist != null) {
            RealmResults<SongMS> songs = realm.where(SongMS.class)
                    .equalTo("artist_id", artistId).findAll();

            playlist.songs.addAll(songs);
            countAdded = songs.size();
        }

        realm.commitTransaction();
        realm.close();

        EventBus.getDefault().post(new ListDataChangedMessage());

        return countAdded;
    }

    /**
     * Same as addArtistToPlaylist, matched on genre_id.
     */
    public static int addGenreToPlaylist(long playlistId, long genreId) {
        int countAdded = 0;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();

        if (playlist != null) {
            RealmResults<SongMS> songs = realm.where(SongMS.class)
                    .equalTo("genre_id", genreId).findAll();

            playlist.songs.addAll(songs);
            countAdded = songs.size();
        }

        realm.commitTransaction();
        realm.close();

        EventBus.getDefault().post(new ListDataChangedMessage());

        return countAdded;
    }

    /**
     * Appends the source playlist's entries to the target in order and returns the source's size
     * after the append. If either playlist is missing, 0 is returned and the message is still
     * posted.
     */
    public static int addPlaylistToPlaylist(long playlistId, long fromPlaylistId) {
        int countAdded = 0;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
        Playlist fromPlaylist = realm.where(Playlist.class).equalTo("id", fromPlaylistId).findFirst();

        if (playlist != null && fromPlaylist != null) {
            playlist.songs.addAll(fromPlaylist.songs);
            countAdded = fromPlaylist.songs.size();
        }

        realm.commitTransaction();
        realm.close();

        EventBus.getDefault().post(new ListDataChangedMessage());

        return countAdded;
    }

    /**
     * Only the playlist's references are cleared; the playlist row and the songs themselves stay
     * stored. An unknown id changes nothing, and unlike the add methods, no message is posted.
     */
    public static void clearPlaylist(long playlistId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
        if (playlist != null)
            playlist.songs.clear();

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Moves the entry at posFrom to posTo and shifts the entries in between one step toward the
     * gap. For example, with A B C D, posFrom 3 and posTo 1, D is saved, slots 3 and 2 take C and
     * B, and D is then set at slot 1, giving A D B C. Both positions must be valid indexes in an
     * existing playlist.
     */
    public static void moveSongs(final long playlistId, final int posFrom, final int posTo) {
        // Equal positions return at once, with no transaction and no messages.
        if (posFrom == posTo)
            return;

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist playlist = realm.where(Playlist.class).equalTo("id", playlistId).findFirst();
                // Read before the loop overwrites this slot.
                SongMS songFrom = playlist.songs.get(posFrom);

                if (posFrom < posTo) {
                    for (int i = posFrom; i < posTo; i++) {
                        SongMS shiftedSong = playlist.songs.get(i + 1);
                        playlist.songs.set(i, shiftedSong);
                    }
                } else {
                    for ( int i = posFrom; i > posTo; i-- ) {
                        SongMS shiftedSong = playlist.songs.get(i - 1);
                        playlist.songs.set(i, shiftedSong);
                    }
                }
                playlist.songs.set(posTo, songFrom);

                // Posted while the transaction is still open, before the commit. Only a move in the
                // queue's own playlist concerns the queue, which then takes the new order.
                if (playlistId == DataSource.getCurrentPlaylistId()) {
                    QApplication.getInstance().updateSongList();
                    EventBus.getDefault().post(new SongMovedMessage(posFrom, posTo));
                }
            }
        });
        realm.close();
    }

    /**
     * Each *ToTemp method gets a fresh temporary playlist id from
     * DataSource.copyCurrentListToTemp, appends into that playlist and returns the count the add
     * method reports.
     */
    public static int addPlaylistToTemp(long playlistFrom) {
        long newPlaylistId = DataSource.copyCurrentListToTemp();
        return PlaylistsHelper.addPlaylistToPlaylist(newPlaylistId, playlistFrom);
    }

    public static int addAlbumToTemp(long albumId) {
        long newPlaylistId = DataSource.copyCurrentListToTemp();
        return PlaylistsHelper.addAlbumToPlaylist(newPlaylistId, albumId);
    }

    public static int addArtistToTemp(long artistId) {
        long newPlaylistId = DataSource.copyCurrentListToTemp();
        return PlaylistsHelper.addArtistToPlaylist(newPlaylistId, artistId);
    }

    public static int addGenreToTemp(long genreId) {
        long newPlaylistId = DataSource.copyCurrentListToTemp();
        return PlaylistsHelper.addGenreToPlaylist(newPlaylistId, genreId);
    }
}
