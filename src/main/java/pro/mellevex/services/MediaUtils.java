/*
 * Reads songs, albums, artists and genres from the MediaStore tables of the given volume, each
 * query giving one list built row by row and closing its cursor afterwards; a null or empty cursor
 * gives an empty list. getAllSongs first builds a song-to-genre map through getGenreOfSongs, which
 * runs getAllGenres and then one members query per genre, and then filters each song row by the
 * ScanSettings flags. The folder check for ".nomedia" shares one cache across all rows of a single
 * getAllSongs call. Every query goes through the QApplication instance's resolver, so the
 * application object must exist before any method here runs.
 */
package pro.mellevex.services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.mellevex.QApplication;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.settings.ScanSettings;

/**
 * Reads the MediaStore of one volume ("external") into unmanaged models, which ScanService stores.
 * Counts and artist art are left for ScanService, which works them out from the stored rows.
 */
public class MediaUtils {
    private static final String TAG = MediaUtils.class.getSimpleName();

    /**
     * With ScanSettings "less" on, songs shorter than this (ms) are skipped.
     */
    private static final long MIN_DURATION = 30 * 1000;

    /**
     * Music rows only (IS_MUSIC), with the ScanSettings filters applied: folders holding a
     * ".nomedia" file (or lying under one), short files and .ogg/.oga files can be left out. uri is
     * the file path; the genre comes from the genre members table.
     */
    public static List<SongMS> getAllSongs(String volume) {
        // The settings singleton is fetched once, but its flags are read again for each row.
        ScanSettings scanSettings = ScanSettings.getInstance();
        // Built before the song query because each song row looks its genre up by id; this costs
        // one query for the genre list plus one per genre.
        Map<Long, GenreMS> genreOfSong = getGenreOfSongs(volume);
        // Fresh for each call, so a ".nomedia" file added since the last scan is seen; within the
        // call, files in the same folder cost one disk check.
        Map<String, Boolean> noMediaDirs = new HashMap<>();

        List<SongMS> songs = new ArrayList<>();
        // Rows not flagged IS_MUSIC are left out, and the list comes back in TITLE_KEY order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.getContentUri(volume),
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.COMPOSER, MediaStore.Audio.Media.DISPLAY_NAME},
                MediaStore.Audio.Media.IS_MUSIC + "=1", null, MediaStore.Audio.Media.TITLE_KEY);
        // moveToFirst is false on an empty result, so the do-while body never runs on an empty
        // cursor.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                // The path is the primary key, so a row without one cannot be stored.
                if (path == null) {
                    // In a do-while, continue jumps to the moveToNext condition, so skipping a row
                    // does not end the loop.
                    continue;
                }
                // Read before the filters because the "less" check needs it.
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                // Lower-cased so that ".OGG" or ".Oga" match the same as lower-case names.
                String lowerPath = path.toLowerCase();

                if (scanSettings.isMiss_ogg_oga() && (lowerPath.endsWith(".ogg") || lowerPath.endsWith(".oga"))) {
                    continue;
                }
                // The comparison is strict: 29 999 ms is dropped and 30 000 ms is kept.
                if (scanSettings.isLess() && duration < MIN_DURATION) {
                    continue;
                }
                // Runs only for rows that passed the cheaper string and duration checks, since it
                // may touch the file system.
                if (scanSettings.isNomedia() && isInNoMediaDir(new File(path).getParentFile(), noMediaDirs)) {
                    continue;
                }

                SongMS song = new SongMS();
                song.uri = path;
                // The id is kept as a string here, while the genre lookup below reads the same
                // column as a long to match the map's keys.
                song.id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                song.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                song.artist_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                song.artist_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                song.album_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                song.album_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                song.duration = duration;
                song.year = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                song.composer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
                song.display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                // A song found in no genre's members table keeps the default genre fields.
                GenreMS genre = genreOfSong.get(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                if (genre != null) {
                    song.genre_id = genre.id;
                    song.genre = genre.name;
                }
                songs.add(song);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on the empty path too, not only after iteration.
        if (cursor != null) {
            cursor.close();
        }
        // The count logged is the one left after filtering, not the raw row count.
        Log.d(TAG, "getAllSongs " + songs.size());
        return songs;
    }

    /**
     * artist_id is set besides the constructor's fields; count_of_songs is left 0 for ScanService.
     */
    public static List<AlbumMS> getAllAlbums(String volume) {
        List<AlbumMS> albums = new ArrayList<>();
        // Sorted by ALBUM_KEY, and all albums are read, with no selection.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Albums.getContentUri(volume),
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums.ARTIST_ID, MediaStore.Audio.Albums.FIRST_YEAR,
                        MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM_KEY},
                null, null, MediaStore.Audio.Albums.ALBUM_KEY);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AlbumMS album = new AlbumMS(
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST)),
                        0,
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.FIRST_YEAR)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY)));
                album.artist_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST_ID));
                albums.add(album);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return albums;
    }

    public static List<ArtistMS> getAllArtists(String volume) {
        List<ArtistMS> artists = new ArrayList<>();
        // Only id and name are read; the list is sorted by ARTIST_KEY.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Artists.getContentUri(volume),
                new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST},
                null, null, MediaStore.Audio.Artists.ARTIST_KEY);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ArtistMS artist = new ArtistMS();
                artist.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                artist.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                artists.add(artist);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return artists;
    }

    public static List<GenreMS> getAllGenres(String volume) {
        List<GenreMS> genres = new ArrayList<>();
        // Sorted by name, and getGenreOfSongs walks this list in that order, so for a song in both
        // "Jazz" and "Rock" the "first one listed" is "Jazz".
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Genres.getContentUri(volume),
                new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME},
                null, null, MediaStore.Audio.Genres.NAME);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                GenreMS genre = new GenreMS();
                genre.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Genres._ID));
                genre.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                genres.add(genre);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return genres;
    }

    /**
     * Song id to its genre, from each genre's members table. A song in several genres keeps the
     * first one listed.
     */
    private static Map<Long, GenreMS> getGenreOfSongs(String volume) {
        Map<Long, GenreMS> genreOfSong = new HashMap<>();
        for (GenreMS genre : getAllGenres(volume)) {
            // One members query per genre, each closed before the next one opens.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri(volume, genre.id),
                    new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.AUDIO_ID));
                    // Later genres never overwrite an earlier match, which keeps the first genre
                    // by name.
                    if (!genreOfSong.containsKey(songId)) {
                        genreOfSong.put(songId, genre);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return genreOfSong;
    }

    /**
     * True when dir or any folder above it holds a ".nomedia" file. Answers are cached per folder
     * path in checked.
     */
    private static boolean isInNoMediaDir(File dir, Map<String, Boolean> checked) {
        // Reached above the file-system root, where getParentFile returns null, and this ends the
        // recursion with false.
        if (dir == null) {
            return false;
        }
        // Cached by path string, so every folder is checked on disk at most once per scan.
        Boolean known = checked.get(dir.getPath());
        if (known == null) {
            // The || short-circuits: a folder holding ".nomedia" never visits its parents.
            // Otherwise the answer is stored for each folder on the way up. For example, with
            // ".nomedia" in /sdcard/Music, checking /sdcard/Music/A caches Music=true and A=true.
            // A later file in /sdcard/Music/B then does one disk check for B and takes Music's
            // cached answer.
            known = new File(dir, ".nomedia").exists() || isInNoMediaDir(dir.getParentFile(), checked);
            checked.put(dir.getPath(), known);
        }
        return known;
    }

    /**
     * Taken from the application singleton, so callers need no Context.
     */
    private static ContentResolver getContentResolver() {
        return QApplication.getInstance().getContentResolver();
    }
}
