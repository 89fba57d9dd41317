/*
 * A read-only content provider that serves the media tables from one in-memory SQLite database,
 * which the test helpers fill by writing to the shared db directly. query maps the URI's path onto
 * a table, and a genre's members path becomes a filter on the members join table. idOf finds or
 * inserts a row by one column value, so repeated artists, albums and genres share one id.
 */
package pro.mellevex.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Stands in for the device's MediaStore ("media" authority) under Robolectric: the audio, album,
 * artist, genre and genre-member tables of a volume, in an in-memory SQLite database that
 * {@link Host#song} fills.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static so that helpers can write to it directly; each onCreate replaces it with a new, empty
     * database.
     */
    static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is lost when the database is dropped.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, year INTEGER,"
                + " composer TEXT, _display_name TEXT, is_music INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, album_key TEXT, artist TEXT,"
                + " artist_id INTEGER, minyear INTEGER, album_art TEXT)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT, artist_key TEXT)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        // A join table with no key, so the same pair can be stored twice.
        db.execSQL("CREATE TABLE members (audio_id INTEGER, genre_id INTEGER)");
        return true;
    }

    /** content://media/VOLUME/audio/{media|albums|artists|genres|genres/ID/members} */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table = path.get(2);
        if (path.size() == 5) {
            table = "members";
            // The caller's selection and args are replaced, not combined.
            selection = "genre_id = ?";
            selectionArgs = new String[]{path.get(3)};
        } else if (table.equals("media")) {
            table = "audio";
        }
        // The projection and sort order are passed through, so they must use the column names
        // created above.
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns the first _id whose column equals value. Otherwise the column is added to row and
     * the row is inserted, which gives insert's id (or -1 on failure). Other values in row apply
     * only to a new row.
     */
    static long idOf(String table, String column, String value, ContentValues row) {
        Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value}, null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        row.put(column, value);
        return db.insert(table, null, row);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are unsupported through the resolver; rows reach the table only through db.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
