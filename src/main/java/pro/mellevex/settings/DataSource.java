/*
 * Tracks which Realm Playlist is the current song queue by keeping its id in a static field. The
 * album, artist, genre and all-songs methods find or create a temp playlist (isTemp true), replace
 * its songs in one transaction, then save the id to the preferences and post
 * DataSourceChangedMessage. fromPlaylist points at a stored playlist instead. load, used at start,
 * restores the id that save wrote. getData and getSong read from whatever playlist the id names.
 */
package pro.mellevex.settings;

import android.support.annotation.Nullable;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.mellevex.QApplication;
import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.others.utils.app.Pref;
import pro.mellevex.others.utils.eventbus.DataSourceChangedMessage;

/**
 *         Класс работает с автоматическим внедрением и удалением списков песен
 */
public class DataSource {

    private static final String TAG = "DATA_SOURCE";
    public static final String PREF_CUR_PLAYLIST = "last_playlist_id";

    /**
     * -1 until load, initDefault or fromPlaylist sets it. While it names no stored playlist,
     * getData returns an empty list and getSong returns null.
     */
    private static long playlist_id = -1;


    /**
     * Reuses the first playlist flagged as temp and creates one through PlaylistsHelper only when
     * none exists, so repeated calls keep pointing at the same temp list.
     */
    static private void initDefault() {
        Realm realm = Realm.getDefaultInstance();
        Playlist default_temp = realm.where(Playlist.class).equalTo("isTemp", Boolean.TRUE).findFirst();
        if ( default_temp == null ) {
            playlist_id = PlaylistsHelper.createNewTemp();
        } else {
            playlist_id = default_temp.realmGet$id();
        }
        realm.close();
    }

    static public void fromAllSongs() {

        initDefault();

        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist mCurPlaylist = realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
                // An unfiltered query, so the temp list gets every stored song.
                RealmResults<SongMS> findSongs = realm.where(SongMS.class).findAll();
                // Clearing and then adding inside one transaction replaces the whole list at once,
                // so the old queue is not mixed with the new songs.
                mCurPlaylist.realmGet$songs().clear();
                mCurPlaylist.realmGet$songs().addAll(findSongs);
            }
        });
        mRealm.close();
        onChanged();
    }

    static public void fromAlbum(final AlbumMS albumMS) {

        initDefault();

        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist mCurPlaylist = realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
                // Selects songs whose album_id equals the album's id; an album with no songs
                // leaves the temp list empty.
                RealmResults<SongMS> findSongs = realm.where(SongMS.class).equalTo("album_id", albumMS.realmGet$id()).findAll();
                mCurPlaylist.realmGet$songs().clear();
                mCurPlaylist.realmGet$songs().addAll(findSongs);
            }
        });
        mRealm.close();
        onChanged();
    }



    static public void fromArtist(final ArtistMS artistMS) {

        initDefault();

        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist mCurPlaylist = realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
                // Same replacement as for albums, keyed on artist_id.
                RealmResults<SongMS> findSongs = realm.where(SongMS.class).equalTo("artist_id", artistMS.realmGet$id()).findAll();
                mCurPlaylist.realmGet$songs().clear();
                mCurPlaylist.realmGet$songs().addAll(findSongs);
            }
        });
        mRealm.close();
        onChanged();
    }




    static public void fromGenre(final GenreMS genreMS) {
        initDefault();

        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist mCurPlaylist = realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
                // Same replacement as for albums, keyed on genre_id.
                RealmResults<SongMS> findSongs = realm.where(SongMS.class).equalTo("genre_id", genreMS.realmGet$id()).findAll();
                mCurPlaylist.realmGet$songs().clear();
                mCurPlaylist.realmGet$songs().addAll(findSongs);
            }
        });
        mRealm.close();
        onChanged();
    }



    static public void fromPlaylist(Playlist playlist, boolean checkChanges) {
        Log.d("DataSource", "fromPlaylist()");
        Realm default_realm = Realm.getDefaultInstance();
        Playlist stored = default_realm.where(Playlist.class).equalTo("id", playlist.realmGet$id()).findFirst();
        // A playlist that is not found in the default Realm is not used; a new temp playlist
        // becomes current instead, and the given playlist's songs are not copied.
        if ( stored == null ) {
            playlist_id = PlaylistsHelper.createNewTemp();
        } else {
            playlist_id = playlist.realmGet$id();
        }
        // load passes false, so restoring at start neither writes the id back nor posts the change
        // event.
        if ( checkChanges ) {
            onChanged();
        }
    }


    /**
     * Returns the current playlist's own song list rather than a copy; when no playlist matches,
     * it returns a new empty ArrayList.
     */
    static public List<SongMS> getData() {
        List<SongMS> answer = new ArrayList<>();
        Realm default_realm = Realm.getDefaultInstance();
        Playlist currentPlaylist = default_realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
        if ( currentPlaylist != null ) {
            answer = currentPlaylist.realmGet$songs();
        }
        return answer;
    }



    static public void load() {
        Log.d("DataSource", "ABCD load()");
        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        // -1 is the default when no id was ever saved; if no playlist has the id found, the temp
        // playlist is used.
        long lastPlaylistId = pref.getLong(PREF_CUR_PLAYLIST, -1);
        Realm default_realm = Realm.getDefaultInstance();
        Playlist last_playlist = default_realm.where(Playlist.class).equalTo("id", lastPlaylistId).findFirst();
        if ( last_playlist != null ) {
            fromPlaylist(last_playlist,false);
        } else {
            initDefault();
        }

    }

    static public void save() {
        Log.d("DataSource", "ABCD save()");
        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        // Only the id is stored; the songs stay in Realm.
        pref.saveLong(PREF_CUR_PLAYLIST, playlist_id);
    }

    static public long getCurrentPlaylistId() {
        return playlist_id;
    }


    /**
     * Calls save directly on the calling thread.
     */
    public static void saveAsync() {
        save();
    }

    @Nullable
    public static SongMS getSong() {
        Realm default_realm = Realm.getDefaultInstance();
        Playlist currentPlaylist = default_realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
        if ( currentPlaylist != null && currentPlaylist.realmGet$songs().size() > 0 ) {
            return currentPlaylist.realmGet$songs().get(0);
        }
        return null;
    }




    /**
     * Makes an empty temp playlist current by clearing the existing one or creating a new one,
     * then saves and posts the change event.
     */
    public static void setVoidPlaylist() {
        Log.d("DataSource", "setVoidPlaylist()");
        Realm default_realm = Realm.getDefaultInstance();
        Playlist default_temp = default_realm.where(Playlist.class).equalTo("isTemp", Boolean.TRUE).findFirst();
        if ( default_temp == null ) {
            playlist_id = PlaylistsHelper.createNewTemp();
        } else {
            playlist_id = default_temp.realmGet$id();
            PlaylistsHelper.clearPlaylist(playlist_id);
        }
        onChanged();
    }


    /**
     * Makes the temp playlist current and returns its id. If the current list is already temp, its
     * id is returned at once without saving. If the current list is missing or empty, the switch
     * happens without copying, and the temp list is emptied.
     */
    public static long copyCurrentListToTemp() {
        Realm default_realm = Realm.getDefaultInstance();
        Playlist mCurPlaylist = default_realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
        if ( mCurPlaylist != null && mCurPlaylist.realmGet$songs().size() > 0 ) {

            // A temp list is already the copy target, so the id is returned with no copy and no
            // save.
            if ( mCurPlaylist.realmGet$isTemp() ) {
                return playlist_id;
            } else {
                // initDefault moves playlist_id to the temp list, but mCurPlaylist still refers to
                // the previous list, so the loop copies from it. For example, a 12-song album list
                // leaves the temp list with those 12 songs and makes it current.
                initDefault();
                Playlist tempPlaylist =  default_realm.where(Playlist.class).equalTo("id", playlist_id).findFirst();
                // The transaction is opened on the same Realm instance that mCurPlaylist came
                // from, so both lists are read and changed within it.
                default_realm.beginTransaction();
                tempPlaylist.realmGet$songs().clear();
                for (SongMS song : mCurPlaylist.realmGet$songs()) {
                    tempPlaylist.realmGet$songs().add(song);
                }
                default_realm.commitTransaction();

            }

        } else {
            // With no source songs there is nothing to copy, so the temp list is only made current
            // and emptied.
            initDefault();
            PlaylistsHelper.clearPlaylist(playlist_id);
        }
        saveAsync();
        return playlist_id;
    }



    /**
     * Saves the id before posting, so listeners are notified after the new current id is written.
     */
    private static void onChanged() {
        saveAsync();
        EventBus.getDefault().post(new DataSourceChangedMessage());
    }


}
