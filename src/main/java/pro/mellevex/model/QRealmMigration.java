/*
 * Realm migration that, for any database below version 4, fills in missing schema classes and
 * fields through the dynamic schema. Every step checks schema.get for null or hasField first, so
 * classes that already exist are kept as they are and the same code works whatever subset a given
 * database has. Steps run in order because later ones link to earlier classes: Playlist needs
 * SongMS, and the PlayListObject list needs PlaylistSong. newVersion is only logged, and a
 * database at version 4 or above is left unchanged.
 */
package pro.mellevex.model;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Realm migration that creates the schema objects and fields missing
 * in databases older than version 4.
 */
public class QRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // All steps edit this one schema object, so a class created by one step can be looked up
        // by the next.
        RealmSchema schema = realm.getSchema();
        Log.d("QRealmMigration","QRealmMigration oldVersion "+oldVersion+" newVersion "+newVersion);
        // Migrate to version 4: Add ArtistMS, AlbumMS, GenreMS and SongMS
        if (oldVersion < 4) {
            // schema.get returns null for an absent class; here id is the primary key.
            if (schema.get("ArtistMS") == null) {
                schema.create("ArtistMS")
                        .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("count_of_album", int.class)
                        .addField("count_of_songs", int.class)
                        .addField("art", String.class);
            }
            // ArtistMS exists by now, either created above or already present; an older table
            // without art gets the column, and the check avoids adding it twice to a new one.
            if (!schema.get("ArtistMS").hasField("art")) {
                schema.get("ArtistMS").addField("art", String.class);
            }

            // AlbumMS carries its artist both as a title string and as an int artist_id.
            if (schema.get("AlbumMS") == null) {
                schema.create("AlbumMS")
                        .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("title", String.class)
                        .addField("artist", String.class)
                        .addField("year", String.class)
                        .addField("art", String.class)
                        .addField("key", String.class)
                        .addField("count_of_songs", int.class)
                        .addField("artist_id", int.class);
            }

            if (schema.get("GenreMS") == null) {
                schema.create("GenreMS")
                        .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("count_of_album", int.class)
                        .addField("count_of_songs", int.class);
            }

            // Unlike the other classes, SongMS is keyed on uri, while id is a plain String field.
            if (schema.get("SongMS") == null) {
                schema.create("SongMS")
                        .addField("id", String.class)
                        .addField("uri", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("album_title", String.class)
                        .addField("composer", String.class)
                        .addField("title", String.class)
                        .addField("genre", String.class)
                        .addField("display_name", String.class)
                        .addField("artist_title", String.class)
                        .addField("frame_rate", String.class)
                        .addField("bit_rate", String.class)
                        .addField("channel", String.class)
                        .addField("song_info", String.class)
                        .addField("year", int.class)
                        .addField("duration", long.class)
                        .addField("album_id", long.class)
                        .addField("artist_id", long.class)
                        .addField("genre_id", long.class);
            }
        }
        if (oldVersion < 4) {
            // The songs list links to SongMS, so this must come after the SongMS step.
            if (schema.get("Playlist") == null) {
                schema.create("Playlist")
                        .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addRealmListField("songs", schema.get("SongMS"))
                        .addField("isTemp", boolean.class);
            }
            // An older Playlist without the isTemp flag gets it added; a freshly created one
            // already has it.
            if(!schema.get("Playlist").hasField("isTemp")) {
                schema.get("Playlist").addField("isTemp",boolean.class);
            }
        }

        if (oldVersion < 4) {
            // Preset is keyed on dbId; its id is a short with no key attribute.
            if (schema.get("Preset") == null) {
                schema.create("Preset")
                        .addField("name", String.class)
                        .addField("id", short.class)
                        .addField("dbId", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("custom", boolean.class)
                        .addField("data", String.class);
            }
        }

        if (oldVersion < 4) {
            if (schema.get("PlaylistSong") == null) {
                Log.d("QRealmMigration","PlaylistSong == null Created");
                // Keyed on mUri, with album, genre and artist indexed for lookups.
                schema.create("PlaylistSong")
                        .addField("mUri",String.class,FieldAttribute.PRIMARY_KEY)
                        .addField("mAlbum",String.class,FieldAttribute.INDEXED)
                        .addField("mGenre",String.class,FieldAttribute.INDEXED)
                        .addField("mArtist",String.class,FieldAttribute.INDEXED)

                        .addField("mYear",String.class)
                        .addField("mSongName",String.class)

                        .addField("mFrameRate",String.class)
                        .addField("mBitRate",String.class)
                        .addField("mChannel", String.class)
                        .addField("mSongInfo", String.class)
                        .addField("mSongProperties", String.class);
            }
        }

        // Replace PlayListObject.mMp3List with a list of PlaylistSong
        if (oldVersion < 4) {
            // Runs only when PlayListObject exists; removing mMp3List discards its old contents,
            // and the new list of PlaylistSong links starts empty, so PlaylistSong must already be
            // created.
            if(schema.get("PlayListObject") != null) {
                schema.get("PlayListObject").removeField("mMp3List");
                schema.get("PlayListObject").addRealmListField("mMp3List",
                        schema.get("PlaylistSong"));
            }
        }

        if (oldVersion < 4) {
            if (schema.get("Song") == null) {
                Log.d("QRealmMigration","PlaylistSong == null Created");
                // Song gets the same fields, keys and indexes as PlaylistSong, as a separate
                // class.
                schema.create("Song")
                        .addField("mUri",String.class,FieldAttribute.PRIMARY_KEY)
                        .addField("mAlbum",String.class,FieldAttribute.INDEXED)
                        .addField("mGenre",String.class,FieldAttribute.INDEXED)
                        .addField("mArtist",String.class,FieldAttribute.INDEXED)

                        .addField("mYear",String.class)
                        .addField("mSongName",String.class)

                        .addField("mFrameRate",String.class)
                        .addField("mBitRate",String.class)
                        .addField("mChannel", String.class)
                        .addField("mSongInfo", String.class)
                        .addField("mSongProperties", String.class);
            }
        }
    }
}
