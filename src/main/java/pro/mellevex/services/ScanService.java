/*
 * Rebuilds the app's Realm music library from the device MediaStore on an IntentService worker
 * thread. onHandleIntent optionally wipes Realm, then scanNew writes songs, albums, artists and
 * genres in that order, each stage in its own transaction, because album, artist and genre counts
 * are queried from rows committed by earlier stages. It then drops songs whose files no longer
 * exist and broadcasts ACTION_SCAN_FINISHED. The static isRunning and cancel flags are shared with
 * callers. The static cursor helpers read MediaStore straight into the *MediaStore objects that
 * getAll walks from artist to album to song.
 */
package pro.mellevex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pro.mellevex.QApplication;
import pro.mellevex.model.dbmodels.PlayListObject;
import pro.mellevex.model.dbmodels.PlaylistSong;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.RemoveFromDriveHelper;
import pro.mellevex.model.sync.AlbumsMediaStore;
import pro.mellevex.model.sync.ArtistMediaStore;
import pro.mellevex.model.sync.SongMediaStore;
import pro.mellevex.settings.DataSource;
import pro.mellevex.settings.ScanSettings;

public class ScanService extends IntentService {
    public static final String ACTION_SCAN_FINISHED = "pro.mellevex.ACTION.scan_finished";
    /**
     * Set at the start of onHandleIntent and cleared after the finish broadcast; start() reads it
     * to skip a second launch.
     */
    public static boolean isRunning;
    /**
     * Read only after scanNew returns: if true then, the whole Realm is wiped, and it is reset to
     * false at the end of the run.
     */
    public static boolean cancel;
    /**
     * The log tag is taken from SongsHelper's simple name, so this service logs under that tag.
     */
    private static final String TAG = SongsHelper.class.getSimpleName();

    /**
     * Skips the launch while a scan is marked running; intents sent before the flag is set are
     * queued by IntentService and run one after another.
     */
    public static void start(Context context) {
        if (!isRunning) {
            context.startService(new Intent(context, ScanService.class));
        }
    }

    public ScanService() {
        super("ScanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        isRunning = true;
        Log.d(TAG, "Scan start ");

        ScanSettings scanSettings = ScanSettings.getInstance();
        Realm mRealm = Realm.getDefaultInstance();
        // Optional full wipe before scanning, so the scan rebuilds from an empty database rather
        // than updating existing rows.
        if (scanSettings.isClear_db()) {
            Log.d(TAG, "clear db ");
            clear(mRealm);
        }

        scanNew("external");

        Log.d(TAG, "Scan send intent ");

        // A cancel request does not stop the scan early; it discards everything, including any
        // rows kept from before the scan.
        if (cancel) {
            clear(mRealm);
        }
        mRealm.close();

        sendBroadcast(new Intent(ACTION_SCAN_FINISHED));
        // Flags are reset only after the broadcast, so a receiver that calls start() at that
        // moment still sees isRunning as true and is skipped.
        isRunning = false;
        cancel = false;
    }

    public void clear(Realm realm) {
        Log.d(TAG, "clear ");

        // deleteAll removes every Realm model class, including playlists, not just scanned media.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        Log.d("TAG", "Scan DB clear");
    }


    /**
     * Walks every artist, then that artist's albums, then each album's songs, attaching the album
     * and artist objects to each song before logging the total and every song; nothing is written
     * to Realm.
     */
    public static void getAll() {
        QApplication.getInstance().getContentResolver();
        MediaStore.Files.getContentUri("external");

        ArrayList<SongMediaStore> songsList = new ArrayList<>();

        List<ArtistMediaStore> mArtistList = loadAllArtist();
        for (ArtistMediaStore singleArtist : mArtistList) {
            List<AlbumsMediaStore> albums = getAlbums(singleArtist.mId);
            for (AlbumsMediaStore singleAlbum : albums) {
                ArrayList<SongMediaStore> albumSongs = getAlbumSongs(singleAlbum.mId);
                for (SongMediaStore singleSonge : albumSongs) {
                    singleSonge.mAlbumObject = singleAlbum;
                    singleSonge.mArtistObject = singleArtist;
                    songsList.add(singleSonge);
                }
            }
        }

        Log.d(TAG, "SCAN: FINISHED all songs: " + songsList.size());
        Log.d(TAG, "SCAN: FINISHED all songs: loop ");
        for (SongMediaStore single : songsList) {
            Log.d(TAG, "SCAN: FINISHED all songs: " + single.toString());

        }

    }

    /**
     * Columns are read by position, so indexes 0 to 3 must match the projection order in
     * makeArtistCursor: id, name, album count, track count.
     */
    private static List<ArtistMediaStore> loadAllArtist() {
        List<ArtistMediaStore> mData = new ArrayList<>();
        Cursor mCursor = makeArtistCursor();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                long id = mCursor.getLong(0);
                String artistName = mCursor.getString(1);
                int albumCount = mCursor.getInt(2);
                int songCount = mCursor.getInt(3);
                ArtistMediaStore artist = new ArtistMediaStore();

                artist.mId = id;
                artist.mName = artistName;
                artist.albumCount = albumCount;
                artist.songCount = songCount;
                mData.add(artist);
                Log.d(TAG, "READ FROM MEDIASTORE ARTISTS: " + artist.toString());
            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return mData;
    }

    /**
     * A null artistId reads every album on external storage; otherwise only that artist's albums
     * are read. Both cursors share one projection, so the positional reads 0 to 3 work for either.
     */
    public static ArrayList<AlbumsMediaStore> getAlbums(Long artistId) {
        ArrayList<AlbumsMediaStore> mAlbumList = new ArrayList<>();

        Cursor mCursor;
        if (artistId != null) {
            mCursor = makeArtistAlbumCursor(artistId);
        } else {
            mCursor = makeAlbumCursor();
        }

        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                long id = mCursor.getLong(0);
                String albumName = mCursor.getString(1);
                String artist = mCursor.getString(2);
                int songCount = mCursor.getInt(3);
                // The year columns are looked up by name rather than position; last_year is only
                // logged and is not stored in the album.
                String year = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Albums.FIRST_YEAR));
                String last_year = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Albums.LAST_YEAR));
                String albumArt = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                String albumKey = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY));


                Log.d("YEAR", "YEAR TEST last_year:"+last_year+" year: "+year);
                AlbumsMediaStore album = new AlbumsMediaStore(id, albumName, artist, songCount, year, albumArt, albumKey);
                mAlbumList.add(album);
            } while (mCursor.moveToNext());
        }

        if (mCursor != null) {
            mCursor.close();
        }
        return mAlbumList;
    }

    private static Cursor makeArtistCursor() {
        // Artists are sorted by ARTIST_KEY, so the list follows MediaStore's collation key rather
        // than the raw name.
        return QApplication.getInstance().getContentResolver().query(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS}, null, null,
                MediaStore.Audio.Artists.ARTIST_KEY);
    }

    private static Cursor makeAlbumCursor() {
        return QApplication.getInstance().getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums
                        .ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.FIRST_YEAR, MediaStore.Audio.Albums.LAST_YEAR, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM_KEY}, null,
                null, MediaStore.Audio.Albums.ALBUM_KEY);
    }

    /**
     * Uses the per-artist albums URI for the external volume instead of a selection on the albums
     * table.
     */
    private static Cursor makeArtistAlbumCursor(Long artistId) {
        return QApplication.getInstance().getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external", artistId), new String[]{MediaStore.Audio
                .Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio
                .Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.FIRST_YEAR, MediaStore.Audio.Albums.LAST_YEAR, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM_KEY}, null,
                null, MediaStore.Audio.Albums.ALBUM_KEY);
    }

    /**
     * Reads columns by name, so the order of the projection does not matter here. mArtist receives
     * the ARTIST_ID value, not the artist name.
     */
    public ArrayList<SongMediaStore> getArtistSongs(Long artistId) {
        ArrayList<SongMediaStore> mData = new ArrayList<>();
        Cursor cursor = makeArtistSongCursor(artistId);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String artist_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String album_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));


                SongMediaStore song = new SongMediaStore();
                song.mUri = data;
                song.mArtist = artist_id;
                song.mAlbumID = album_id;
                song.mSongName = display_name;
                song.mDuration = duration;
                song.mId = id;
                mData.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return mData;
    }

    private final Cursor makeArtistSongCursor(Long artistId) {
        String artistSelection = MediaStore.Audio.Media.ARTIST_ID + "=" + artistId;

        // For artistId 5 the selection reads "is_music=1 AND title != '' AND artist_id=5", which
        // keeps only music rows with a non-empty title.
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.Media.TITLE + " != ''" + " AND " + artistSelection;
        return QApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio
                        .Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM},
                where, null, MediaStore.Audio.Media.TITLE_KEY);
    }

    /**
     * Same mapping as getArtistSongs, but filtered by album and ordered by track number.
     */
    public static ArrayList<SongMediaStore> getAlbumSongs(Long albumId) {
        ArrayList<SongMediaStore> mData = new ArrayList<>();
        Cursor cursor = makeAlbumSongCursor(albumId);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String artist_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String album_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));


                SongMediaStore song = new SongMediaStore();
                song.mUri = data;
                song.mArtist = artist_id;
                song.mAlbumID = album_id;
                song.mSongName = display_name;
                song.mDuration = duration;
                song.mId = id;
                mData.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return mData;
    }

    /**
     * Ordering by TRACK, then TITLE_KEY keeps album order, and tracks that share a number are
     * sorted by title. For albumId 42 the selection ends in "album_id=42".
     */
    private static final Cursor makeAlbumSongCursor(Long albumId) {
        String albumSelection = MediaStore.Audio.Media.ALBUM_ID + "=" + albumId;
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.Media.TITLE + " != ''" + " AND " + albumSelection;
        return QApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio
                        .Media.DURATION, MediaStore.Audio.Media.ALBUM},
                where, null, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
    }


    public void scanNew(String source) {
        DataSource.setVoidPlaylist();

        // This Realm instance is separate from the one opened in onHandleIntent and is closed at
        // the end of this method.
        Realm realm = Realm.getDefaultInstance();

        //1. Read all songs
        List<SongMS> songs = MediaUtils.getAllSongs(source);
        Log.d(TAG, "SONGS_ALL START -----------------------");
        // One transaction covers all songs. copyToRealmOrUpdate inserts or overwrites by primary
        // key, so a rescan updates existing rows. A failing song is logged and skipped, and the
        // rest are still committed.
        realm.beginTransaction();
        for (SongMS song : songs) {
            try {
                realm.copyToRealmOrUpdate(song);
            } catch (Exception e) {
                Log.e(TAG, "SONGS_ALL -- error" + song.toString());
            }

            Log.d(TAG, "SONGS_ALL " + song.toString());
        }
        realm.commitTransaction();
        Log.d(TAG, "SONGS_ALL END -----------------------");


        Log.d(TAG, "AlbumMS START -----------------------");
        realm.beginTransaction();
        List<AlbumMS> albums = MediaUtils.getAllAlbums(source);

        for (AlbumMS album : albums) {
            Log.d(TAG, "AlbumMS " + album.toString());
            try {

                // The count uses songs committed in the previous transaction. For example, three
                // SongMS rows with album_id 7 give album 7 a count_of_songs of 3, and an album
                // with no matching songs gets 0.
                album.realmSet$count_of_songs((int) realm.where(SongMS.class).equalTo("album_id", album.realmGet$id()).count());
                realm.copyToRealmOrUpdate(album);
            } catch (Exception e) {
                Log.e(TAG, "SONGS_ALL -- error" + album.toString());
            }
        }
        realm.commitTransaction();


        Log.d(TAG, "AlbumMS END -----------------------");


        realm.beginTransaction();
        Log.d(TAG, "ArtistMS START -----------------------");
        List<ArtistMS> artists = MediaUtils.getAllArtists(source);
        for (ArtistMS artist : artists) {

            Log.d(TAG, "ArtistMS " + artist.toString());

            try {
                // Album and song counts per artist come from the two earlier stages, so this stage
                // has to run after albums are committed.
                artist.realmSet$count_of_album((int) realm.where(AlbumMS.class).equalTo("artist_id", artist.realmGet$id()).count());
                artist.realmSet$count_of_songs((int) realm.where(SongMS.class).equalTo("artist_id", artist.realmGet$id()).count());
                realm.copyToRealmOrUpdate(artist);

                // notEqualTo drops albums whose art is the empty string, but a null art value can
                // still pass, so the isEmpty check below skips nulls too.
                RealmResults<AlbumMS> albumsList = realm.where(AlbumMS.class).equalTo("artist_id", artist.realmGet$id()).notEqualTo("art", "").findAll();
                for (AlbumMS albumMS : albumsList) {
                    if (TextUtils.isEmpty(albumMS.realmGet$art())) {
                        continue;
                    } else {
                        // The first album with art, in query order, supplies the artist's art; the
                        // artist is written again so Realm holds the art, and the search stops.
                        artist.realmSet$art(albumMS.realmGet$art());
                        realm.copyToRealmOrUpdate(artist);
                        break;
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "SONGS_ALL -- error" + artist.toString());
            }


        }
        realm.commitTransaction();
        Log.d(TAG, "ArtistMS END -----------------------");

        realm.beginTransaction();
        Log.d(TAG, "GenreMS START -----------------------");
        List<GenreMS> genres = MediaUtils.getAllGenres(source);
        for (GenreMS genre : genres) {
            // Genre counts match SongMS.genre_id against the genre id, so genres with no stored
            // songs get 0.
            genre.realmSet$count_of_songs((int) realm.where(SongMS.class).equalTo("genre_id", genre.realmGet$id()).count());

            Log.d(TAG, "GenreMS " + genre.toString());

            try {
                realm.copyToRealmOrUpdate(genre);
            } catch (Exception e) {
                Log.e(TAG, "SONGS_ALL -- error" + genre.toString());
            }

        }
        realm.commitTransaction();
        Log.d(TAG, "GenreMS END -----------------------");

        RealmResults<SongMS> allSongs = realm.where(SongMS.class).findAll();
        Log.d(TAG, "Songs allSongs = " + allSongs.size());
        // Runs after all four stages are committed, so songs whose files are missing are dropped
        // from the freshly written data.
        removeNonexistentSongs();
        realm.close();
    }

    /**
     * Remove items from Realm if file not exists.
     */
    public void removeNonexistentSongs() {
        // Opens its own Realm instance, so it can be called on its own as well as from scanNew.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SongMS> allSongs = realm.where(SongMS.class).findAll();
        for (SongMS song : allSongs) {
            // Treats the stored uri as a file system path; any song whose path does not exist is
            // handed to RemoveFromDriveHelper.removeFromRealm.
            File file = new File(song.realmGet$uri());
            if (!file.exists()) {
                Log.d(getClass().getName(), "removeNonexistentSongs(): " + song.realmGet$uri());
                RemoveFromDriveHelper.removeFromRealm(song);
            }
        }
        realm.close();
    }

    /**
     * Moves legacy PlayListObject lists into Playlist rows, matching songs by uri; old lists with
     * no songs are not carried over, but every old list is deleted at the end.
     */
    private void supportOldPlaylist(){
        RealmResults<PlayListObject> oldPlayList = Realm.getDefaultInstance().where(PlayListObject.class).findAll();
        Log.d(TAG, "SCAN: Check OLD playlist size is : "+oldPlayList.size());
        if (oldPlayList!=null)
        {
            for (PlayListObject list:oldPlayList)
            {
                Log.d(TAG, "SCAN: Check OLD playlist loop name: "+list.getPlayListName()+" songs: "+list.getMp3List().size());
                if (list.getMp3List().size()>0)
                {
                    Realm realm = Realm.getDefaultInstance();
                    // Each new playlist id is the current maximum plus one, or 1 when there are
                    // none. For example, a maximum of 4 gives 5.
                    Number num = realm.where(Playlist.class).max("id");
                    int nextID;
                    if (num == null) {
                        nextID = 1;
                    } else {
                        nextID = num.intValue() + 1;
                    }

                    Playlist playlist = realm.createObject(Playlist.class);
                    playlist.realmSet$id(nextID);
                    playlist.realmSet$name(list.getPlayListName());

                    for (PlaylistSong old:list.getMp3List()){
                        Log.d(TAG, "SCAN: ---- oldSong: "+old.getUriString());
                        // Old entries whose uri has no matching SongMS, such as a file removed by
                        // the scan, are left out of the new playlist.
                        SongMS songMS = Realm.getDefaultInstance().where(SongMS.class).equalTo("uri", old.getUriString()).findFirst();
                        if (songMS!=null){
                            Log.d(TAG, "Playlist ----- add songMS: "+songMS.realmGet$uri());
                            playlist.realmGet$songs().add(songMS);
                        }

                    }
                }

            }
            oldPlayList.deleteAllFromRealm();
        }


    }
}
