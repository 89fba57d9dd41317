/*
 * Binds a Song object to one row of the "class_Song" table, so that each field getter and setter
 * reads or writes that row through a ProxyState holding the owning Realm and the row, after first
 * checking that the Realm is still valid. The static methods handle the table itself: initTable
 * creates the eleven string columns with mUri as the indexed primary key, and validateTable checks
 * an existing file against that layout and builds a SongColumnInfo of column indices. Data comes
 * in from a JSONObject, from a JSON stream, by copying a plain Song (copyOrUpdate, copy, update),
 * or by writing native rows directly (insert, insertOrUpdate). createDetachedCopy moves data back
 * out into a plain Song. The factory paths attach the Realm and the row to a new proxy right after
 * constructing it, because every field accessor reads both through the ProxyState.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pro.mellevex.model.dbmodels.Song;

/**
 * Managed form of Song. It keeps no field values of its own: every realmGet$ and realmSet$
 * override goes to the bound row, using the column indices in columnInfo. equals and hashCode
 * identify the row rather than the data, so two proxies are equal when they point at the same row
 * of the same file.
 */
public class SongRealmProxy extends Song
        implements RealmObjectProxy, SongRealmProxyInterface {

    /**
     * Column indices of the eleven Song fields, looked up by name once when this object is built.
     * The accessors and the native insert paths can then address a column by its number instead of
     * searching for the name on each call.
     */
    static final class SongColumnInfo extends ColumnInfo {

        /**
         * Each index is a column position in class_Song. The indices are final, so they stay valid
         * only while the table layout they were read from is unchanged; validateTable rebuilds
         * them from the live table.
         */
        public final long mUriIndex;
        public final long mAlbumIndex;
        public final long mYearIndex;
        public final long mGenreIndex;
        public final long mSongNameIndex;
        public final long mArtistIndex;
        public final long mFrameRateIndex;
        public final long mBitRateIndex;
        public final long mChannelIndex;
        public final long mSongInfoIndex;
        public final long mSongPropertiesIndex;

        SongColumnInfo(String path, Table table) {
            // The initial capacity of 11 matches the eleven entries put below. Each typed field is
            // stored and also recorded under its field name, so both lookup routes give the same
            // index.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(11);
            this.mUriIndex = getValidColumnIndex(path, table, "Song", "mUri");
            indicesMap.put("mUri", mUriIndex);
            this.mAlbumIndex = getValidColumnIndex(path, table, "Song", "mAlbum");
            indicesMap.put("mAlbum", mAlbumIndex);
            this.mYearIndex = getValidColumnIndex(path, table, "Song", "mYear");
            indicesMap.put("mYear", mYearIndex);
            this.mGenreIndex = getValidColumnIndex(path, table, "Song", "mGenre");
            indicesMap.put("mGenre", mGenreIndex);
            this.mSongNameIndex = getValidColumnIndex(path, table, "Song", "mSongName");
            indicesMap.put("mSongName", mSongNameIndex);
            this.mArtistIndex = getValidColumnIndex(path, table, "Song", "mArtist");
            indicesMap.put("mArtist", mArtistIndex);
            this.mFrameRateIndex = getValidColumnIndex(path, table, "Song", "mFrameRate");
            indicesMap.put("mFrameRate", mFrameRateIndex);
            this.mBitRateIndex = getValidColumnIndex(path, table, "Song", "mBitRate");
            indicesMap.put("mBitRate", mBitRateIndex);
            this.mChannelIndex = getValidColumnIndex(path, table, "Song", "mChannel");
            indicesMap.put("mChannel", mChannelIndex);
            this.mSongInfoIndex = getValidColumnIndex(path, table, "Song", "mSongInfo");
            indicesMap.put("mSongInfo", mSongInfoIndex);
            this.mSongPropertiesIndex = getValidColumnIndex(path, table, "Song", "mSongProperties");
            indicesMap.put("mSongProperties", mSongPropertiesIndex);

            // Hands the name-to-index map to the base ColumnInfo, so code that looks a column up
            // by field name gets the same numbers as the typed fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared with the static helpers through realm.schema.getColumnInfo(Song.class). It is cast
     * once in the constructor, so a ColumnInfo for another class fails there with
     * ClassCastException, not later inside an accessor.
     */
    private final SongColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy is bound to. Both are set after construction through
     * realmGet$proxyState(), and the accessors, hashCode and equals all depend on them being set.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order that initTable adds the columns. The list is built once, when
     * the class is loaded, and returned as-is by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mUri");
        fieldNames.add("mAlbum");
        fieldNames.add("mYear");
        fieldNames.add("mGenre");
        fieldNames.add("mSongName");
        fieldNames.add("mArtist");
        fieldNames.add("mFrameRate");
        fieldNames.add("mBitRate");
        fieldNames.add("mChannel");
        fieldNames.add("mSongInfo");
        fieldNames.add("mSongProperties");
        // Wrapping the list as unmodifiable stops callers of getFieldNames from changing the
        // single shared list that later callers also receive.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Binds only the column layout. The Realm and the row are attached afterwards, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do with setRealm$realm and setRow$realm right
     * after calling new.
     */
    SongRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (SongColumnInfo) columnInfo;
        this.proxyState = new ProxyState<Song>(Song.class, this);
    }

    /**
     * Checks that the Realm is valid before reading, so a closed or invalid Realm stops the read
     * before the row is touched. The value comes from the mUri column of the bound row.
     */
    public String realmGet$mUri() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mUriIndex);
    }

            /**
             * mUri is the only column that initTable adds as non-nullable, so a null value is
             * rejected here with IllegalArgumentException. The validity check runs first, so an
             * invalid Realm is reported ahead of a null argument.
             */
            public void realmSet$mUri(String value) {
            proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mUri' to null.");
                }
            // Writes the key column of the bound row in place; what the table does with a value
            // that another row already holds is left to the row's setString.
            this.proxyState.getRow$realm().setString(columnInfo.mUriIndex, value);
    }



    /**
     * Reads the mAlbum column; it may return null, since initTable makes this column nullable.
     */
    public String realmGet$mAlbum() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mAlbumIndex);
    }

                        /**
                         * Nullable column: null becomes an explicit setNull on the row, and the
                         * return skips setString, which is handed non-null values only.
                         */
                        public void realmSet$mAlbum(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    // Clearing goes through setNull so the column holds a real null and not an
                    // empty string; validateTable requires this column to stay nullable for that
                    // reason.
                    proxyState.getRow$realm().setNull(columnInfo.mAlbumIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mAlbumIndex, value);
            }


    /**
     * Same read path as mAlbum. mYear carries no search index, and validateTable does not check
     * for one.
     */
    public String realmGet$mYear() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mYearIndex);
    }

                        /**
                         * Null clears the mYear column; a non-null string overwrites it.
                         */
                        public void realmSet$mYear(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mYearIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mYearIndex, value);
            }


    /**
     * mGenre is one of the four columns that initTable gives a search index, so lookups by genre
     * can use it.
     */
    public String realmGet$mGenre() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mGenreIndex);
    }

                        /**
                         * Null clears mGenre through setNull; the early return keeps null away
                         * from setString.
                         */
                        public void realmSet$mGenre(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mGenreIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mGenreIndex, value);
            }


    /**
     * mSongName has no search index; apart from that it reads like the other nullable columns.
     */
    public String realmGet$mSongName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mSongNameIndex);
    }

                        /**
                         * Null clears mSongName; a non-null string replaces the stored value.
                         */
                        public void realmSet$mSongName(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mSongNameIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mSongNameIndex, value);
            }


    /**
     * mArtist is indexed by initTable, and validateTable rejects a file where that index is
     * missing.
     */
    public String realmGet$mArtist() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mArtistIndex);
    }

                        /**
                         * Null clears mArtist through setNull; a non-null string is written with
                         * setString.
                         */
                        public void realmSet$mArtist(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mArtistIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mArtistIndex, value);
            }


    /**
     * mFrameRate is kept as a nullable string column, not a number, so any text passes through
     * unchanged.
     */
    public String realmGet$mFrameRate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mFrameRateIndex);
    }

                        /**
                         * Null clears mFrameRate; the stored value is not parsed or checked.
                         */
                        public void realmSet$mFrameRate(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mFrameRateIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mFrameRateIndex, value);
            }


    /**
     * mBitRate is also a nullable string column, read back exactly as it was written.
     */
    public String realmGet$mBitRate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mBitRateIndex);
    }

                        /**
                         * Null clears mBitRate through setNull; a non-null string is stored as
                         * given.
                         */
                        public void realmSet$mBitRate(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mBitRateIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mBitRateIndex, value);
            }


    /**
     * Reads mChannel, a nullable string column without an index.
     */
    public String realmGet$mChannel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mChannelIndex);
    }

                        /**
                         * Null clears mChannel; a non-null string replaces it.
                         */
                        public void realmSet$mChannel(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mChannelIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mChannelIndex, value);
            }


    /**
     * Reads mSongInfo as an opaque string; this class does not interpret its content.
     */
    public String realmGet$mSongInfo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mSongInfoIndex);
    }

                        /**
                         * Null clears mSongInfo; a non-null string is stored unchanged.
                         */
                        public void realmSet$mSongInfo(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mSongInfoIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mSongInfoIndex, value);
            }


    /**
     * Reads mSongProperties, the last of the eleven columns in table order.
     */
    public String realmGet$mSongProperties() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mSongPropertiesIndex);
    }

                        /**
                         * Null clears mSongProperties through setNull; a non-null string
                         * overwrites it.
                         */
                        public void realmSet$mSongProperties(String value) {
        proxyState.getRealm$realm().checkIfValid();
                        if (value == null) {
                    proxyState.getRow$realm().setNull(columnInfo.mSongPropertiesIndex);
                    return;
                }
                        this.proxyState.getRow$realm().setString(columnInfo.mSongPropertiesIndex, value);
            }


    /**
     * Creates the Song table and its schema on first use. When the table already exists it is
     * returned untouched, with no layout check here; checking an existing file is validateTable's
     * job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // hasTable decides between create and fetch; getTable is called in both branches, and in
        // this branch it is what brings the new empty table into being.
        if (!transaction.hasTable("class_Song")) {
            Table table = transaction.getTable("class_Song");
            // The third argument is nullability: mUri is added as non-nullable and the other ten
            // as nullable. That matches the setters, where only realmSet$mUri rejects null.
            table.addColumn(RealmFieldType.STRING, "mUri", false);
            table.addColumn(RealmFieldType.STRING, "mAlbum", true);
            table.addColumn(RealmFieldType.STRING, "mYear", true);
            table.addColumn(RealmFieldType.STRING, "mGenre", true);
            table.addColumn(RealmFieldType.STRING, "mSongName", true);
            table.addColumn(RealmFieldType.STRING, "mArtist", true);
            table.addColumn(RealmFieldType.STRING, "mFrameRate", true);
            table.addColumn(RealmFieldType.STRING, "mBitRate", true);
            table.addColumn(RealmFieldType.STRING, "mChannel", true);
            table.addColumn(RealmFieldType.STRING, "mSongInfo", true);
            table.addColumn(RealmFieldType.STRING, "mSongProperties", true);
            // Search indexes go on mUri, mAlbum, mGenre and mArtist; validateTable later requires
            // exactly these indexed columns to have their index.
            table.addSearchIndex(table.getColumnIndex("mUri"));
            table.addSearchIndex(table.getColumnIndex("mAlbum"));
            table.addSearchIndex(table.getColumnIndex("mGenre"));
            table.addSearchIndex(table.getColumnIndex("mArtist"));
            // mUri becomes the primary key after its index exists. copyOrUpdate,
            // createOrUpdateUsingJsonObject and the insert methods all find rows by searching this
            // key column.
            table.setPrimaryKey("mUri");
            return table;
        }
        // An existing table is handed back as found, even if its layout differs from the one
        // above.
        return transaction.getTable("class_Song");
    }

    /**
     * Checks an existing file against the Song layout and returns the column indices the proxies
     * use. Checks run in a fixed order, and the first mismatch throws, so one call reports only
     * the first problem found.
     */
    public static SongColumnInfo validateTable(ImplicitTransaction transaction) {
        // A missing table is reported as RealmMigrationNeededException with the file path, and
        // nothing else is checked.
        if (!transaction.hasTable("class_Song")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'Song' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Song");
        // The column count must be exactly 11, so an extra column is rejected as well as a missing
        // one. Example: a file with a twelfth column fails here with "expected 11 but was 12".
        if (table.getColumnCount() != 11) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 11 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Once the count check has passed, positions 0 to 10 cover every column; this maps each
        // column name to its type, so each field check below is a single map lookup.
        for (long i = 0; i < 11; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks need its indices. Its
        // constructor resolves each field name to an index up front.
        final SongColumnInfo columnInfo = new SongColumnInfo(transaction.getPath(), table);

        // Missing column and wrong type each get their own message. The same two checks are
        // repeated below for every field.
        if (!columnTypes.containsKey("mUri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mUri' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mUri") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mUri' in existing Realm file.");
        }
        // A nullable mUri column is allowed as long as no row actually holds null; a null value in
        // the key column fails with IllegalStateException instead of a migration exception, so the
        // caller sees a data problem rather than a schema problem.
        if (table.isColumnNullable(columnInfo.mUriIndex) && table.findFirstNull(columnInfo.mUriIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'mUri'. Either maintain the same type for primary key field 'mUri', or remove the object with null value before migration.");
        }
        // The table's primary key must be the mUri column itself; a key on any other column, or no
        // key at all, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("mUri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'mUri' in existing Realm file. Add @PrimaryKey.");
        }
        // The mUri index is required, which matches addSearchIndex in initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("mUri"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mUri' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // mAlbum must exist and be a string.
        if (!columnTypes.containsKey("mAlbum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mAlbum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mAlbum") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mAlbum' in existing Realm file.");
        }
        // mAlbum must be nullable, because realmSet$mAlbum stores null through setNull.
        if (!table.isColumnNullable(columnInfo.mAlbumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mAlbum' is required. Either set @Required to field 'mAlbum' or migrate using RealmObjectSchema.setNullable().");
        }
        // mAlbum needs its search index, like the other columns that initTable indexes.
        if (!table.hasSearchIndex(table.getColumnIndex("mAlbum"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mAlbum' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // mYear has the presence, type and nullability checks but no index check, so a file where
        // mYear has or lacks an index passes either way.
        if (!columnTypes.containsKey("mYear")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mYear' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mYear") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mYear' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mYearIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mYear' is required. Either set @Required to field 'mYear' or migrate using RealmObjectSchema.setNullable().");
        }

        // mGenre gets all four checks, including the index check, matching initTable.
        if (!columnTypes.containsKey("mGenre")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mGenre' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mGenre") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mGenre' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mGenreIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mGenre' is required. Either set @Required to field 'mGenre' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("mGenre"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mGenre' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // mSongName gets presence, type and nullability checks only, since initTable adds no index
        // for it.
        if (!columnTypes.containsKey("mSongName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mSongName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSongName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mSongName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSongNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mSongName' is required. Either set @Required to field 'mSongName' or migrate using RealmObjectSchema.setNullable().");
        }

        // mArtist gets all four checks, the index included.
        if (!columnTypes.containsKey("mArtist")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mArtist' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mArtist") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mArtist' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mArtistIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mArtist' is required. Either set @Required to field 'mArtist' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("mArtist"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mArtist' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // The remaining five columns, mFrameRate through mSongProperties, follow the unindexed
        // pattern: presence, string type, nullable.
        if (!columnTypes.containsKey("mFrameRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mFrameRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mFrameRate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mFrameRate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mFrameRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mFrameRate' is required. Either set @Required to field 'mFrameRate' or migrate using RealmObjectSchema.setNullable().");
        }

        // mBitRate must exist, be a string and be nullable.
        if (!columnTypes.containsKey("mBitRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mBitRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mBitRate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mBitRate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mBitRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mBitRate' is required. Either set @Required to field 'mBitRate' or migrate using RealmObjectSchema.setNullable().");
        }

        // mChannel must exist, be a string and be nullable.
        if (!columnTypes.containsKey("mChannel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mChannel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mChannel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mChannel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mChannelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mChannel' is required. Either set @Required to field 'mChannel' or migrate using RealmObjectSchema.setNullable().");
        }

        // mSongInfo must exist, be a string and be nullable.
        if (!columnTypes.containsKey("mSongInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mSongInfo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSongInfo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mSongInfo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSongInfoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mSongInfo' is required. Either set @Required to field 'mSongInfo' or migrate using RealmObjectSchema.setNullable().");
        }

        // mSongProperties is the last field checked; passing it means all eleven fields match.
        if (!columnTypes.containsKey("mSongProperties")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mSongProperties' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSongProperties") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mSongProperties' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSongPropertiesIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mSongProperties' is required. Either set @Required to field 'mSongProperties' or migrate using RealmObjectSchema.setNullable().");
        }

        // Only reached when every check passed, so the returned indices match the live table.
        return columnInfo;
    }

    /**
     * The "class_" prefix matches the name that initTable and validateTable use, so all three
     * refer to the same table.
     */
    public static String getTableName() {
        return "class_Song";
    }

    /**
     * Returns the shared unmodifiable list, in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Fills a Song from a JSONObject. With update set and an mUri found in the table, it writes
     * onto that existing row; otherwise it creates a new object. Example: update=true, json
     * {"mUri":"a","mAlbum":null} and a stored row "a" gives a proxy on row "a" with mAlbum cleared
     * and every other field left as stored.
     */
    @SuppressWarnings("cast")
    public static Song createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Stays null unless the update lookup below finds a row, and that null decides whether a
        // new object is created.
        Song obj = null;
        // With update false the lookup is skipped entirely, so a new object is created even if the
        // key is already stored.
        if (update) {
            Table table = realm.getTable(Song.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // In org.json, isNull is true both for a missing key and for a JSON null, so either
            // case skips the lookup and leaves rowIndex at -1.
            if (!json.isNull("mUri")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("mUri"));
            }
            // -1 is the not-found result of findFirstString.
            if (rowIndex != -1L) {
                // Binds a fresh proxy to the found row with the same construct-then-attach
                // sequence used in copyOrUpdate.
                obj = new SongRealmProxy(realm.schema.getColumnInfo(Song.class));
                ((RealmObjectProxy)obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached when update is false or no row held the key. The key is passed to createObject,
        // so a new row starts with its primary key set.
        if (obj == null) {
            // Three cases: key present with a value, key present as null, key absent. Each goes to
            // a different createObject overload.
            if (json.has("mUri")) {
                if (json.isNull("mUri")) {
                    // A JSON null mUri is passed through to createObject as the key value.
                    obj = (SongRealmProxy) realm.createObject(Song.class, null);
                } else {
                    // The string form of mUri becomes the primary key of the new row.
                    obj = (SongRealmProxy) realm.createObject(Song.class, json.getString("mUri"));
                }
            } else {
                // Without an mUri key the object is created with no key value given.
                obj = (SongRealmProxy) realm.createObject(Song.class);
            }
        }
                // mUri is written again after creation or lookup. A JSON null here reaches
                // realmSet$mUri(null), which throws IllegalArgumentException.
                if (json.has("mUri")) {
            if (json.isNull("mUri")) {
                ((SongRealmProxyInterface) obj).realmSet$mUri(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mUri((String) json.getString("mUri"));
            }
        }
        // Rule for each remaining field: a key holding null clears the column, a key holding a
        // value overwrites it, and an absent key leaves the column as it is. On an updated row,
        // absent fields keep their stored values.
        if (json.has("mAlbum")) {
            if (json.isNull("mAlbum")) {
                ((SongRealmProxyInterface) obj).realmSet$mAlbum(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mAlbum((String) json.getString("mAlbum"));
            }
        }
        // mYear follows the same present, null or absent rule.
        if (json.has("mYear")) {
            if (json.isNull("mYear")) {
                ((SongRealmProxyInterface) obj).realmSet$mYear(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mYear((String) json.getString("mYear"));
            }
        }
        // mGenre follows the same rule.
        if (json.has("mGenre")) {
            if (json.isNull("mGenre")) {
                ((SongRealmProxyInterface) obj).realmSet$mGenre(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mGenre((String) json.getString("mGenre"));
            }
        }
        // mSongName follows the same rule.
        if (json.has("mSongName")) {
            if (json.isNull("mSongName")) {
                ((SongRealmProxyInterface) obj).realmSet$mSongName(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mSongName((String) json.getString("mSongName"));
            }
        }
        // mArtist follows the same rule.
        if (json.has("mArtist")) {
            if (json.isNull("mArtist")) {
                ((SongRealmProxyInterface) obj).realmSet$mArtist(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mArtist((String) json.getString("mArtist"));
            }
        }
        // mFrameRate follows the same rule.
        if (json.has("mFrameRate")) {
            if (json.isNull("mFrameRate")) {
                ((SongRealmProxyInterface) obj).realmSet$mFrameRate(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mFrameRate((String) json.getString("mFrameRate"));
            }
        }
        // mBitRate follows the same rule.
        if (json.has("mBitRate")) {
            if (json.isNull("mBitRate")) {
                ((SongRealmProxyInterface) obj).realmSet$mBitRate(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mBitRate((String) json.getString("mBitRate"));
            }
        }
        // mChannel follows the same rule.
        if (json.has("mChannel")) {
            if (json.isNull("mChannel")) {
                ((SongRealmProxyInterface) obj).realmSet$mChannel(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mChannel((String) json.getString("mChannel"));
            }
        }
        // mSongInfo follows the same rule.
        if (json.has("mSongInfo")) {
            if (json.isNull("mSongInfo")) {
                ((SongRealmProxyInterface) obj).realmSet$mSongInfo(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mSongInfo((String) json.getString("mSongInfo"));
            }
        }
        // mSongProperties follows the same rule.
        if (json.has("mSongProperties")) {
            if (json.isNull("mSongProperties")) {
                ((SongRealmProxyInterface) obj).realmSet$mSongProperties(null);
            } else {
                ((SongRealmProxyInterface) obj).realmSet$mSongProperties((String) json.getString("mSongProperties"));
            }
        }
        // Returns the managed proxy, whether it was newly created or bound to an existing row.
        return obj;
    }

    /**
     * Builds a new Song from one JSON object read token by token. There is no update path: the
     * object is created before any field is read, so the mUri from the stream is written only
     * afterwards through realmSet$mUri.
     */
    @SuppressWarnings("cast")
    public static Song createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // createObject is called without a key value, since the key can appear anywhere in the
        // stream.
        Song obj = realm.createObject(Song.class);
        // The stream must be at the start of an object; beginObject and endObject bracket the
        // loop.
        reader.beginObject();
        // Fields may come in any order. A repeated name writes the column again, so the last value
        // wins.
        while (reader.hasNext()) {
            String name = reader.nextName();
                                    // Names are compared exactly and are case-sensitive.
                                    if (name.equals("mUri")) {
                                        // peek looks at the next token without consuming it. A
                                        // null token still has to be consumed with skipValue, or
                                        // the next nextName would fail. For mUri the null then
                                        // makes realmSet$mUri throw.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mUri(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mUri((String) reader.nextString());
                    }
                } else if (name.equals("mAlbum")) {
                                        // A JSON null for mAlbum clears the column; a string value
                                        // is read with nextString.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mAlbum(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mAlbum((String) reader.nextString());
                    }
                } else if (name.equals("mYear")) {
                                        // Same null handling for mYear.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mYear(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mYear((String) reader.nextString());
                    }
                } else if (name.equals("mGenre")) {
                                        // Same null handling for mGenre.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mGenre(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mGenre((String) reader.nextString());
                    }
                } else if (name.equals("mSongName")) {
                                        // Same null handling for mSongName.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mSongName(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mSongName((String) reader.nextString());
                    }
                } else if (name.equals("mArtist")) {
                                        // Same null handling for mArtist.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mArtist(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mArtist((String) reader.nextString());
                    }
                } else if (name.equals("mFrameRate")) {
                                        // Same null handling for mFrameRate.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mFrameRate(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mFrameRate((String) reader.nextString());
                    }
                } else if (name.equals("mBitRate")) {
                                        // Same null handling for mBitRate.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mBitRate(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mBitRate((String) reader.nextString());
                    }
                } else if (name.equals("mChannel")) {
                                        // Same null handling for mChannel.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mChannel(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mChannel((String) reader.nextString());
                    }
                } else if (name.equals("mSongInfo")) {
                                        // Same null handling for mSongInfo.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mSongInfo(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mSongInfo((String) reader.nextString());
                    }
                } else if (name.equals("mSongProperties")) {
                                        // Same null handling for mSongProperties.
                                        if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        ((SongRealmProxyInterface) obj).realmSet$mSongProperties(null);
                    } else {
                        ((SongRealmProxyInterface) obj).realmSet$mSongProperties((String) reader.nextString());
                    }
                } else {
                    // Unknown names are skipped; skipValue consumes the whole value, nested
                    // objects and arrays included, so the loop stays in step.
                    reader.skipValue();
                }
        }
        // Consumes the closing brace, leaving the reader just past this object.
        reader.endObject();
        return obj;
    }

    /**
     * Turns a Song into a managed object in this Realm. Objects from another thread are refused,
     * objects already in a Realm with this path are returned as they are, and otherwise the object
     * is copied or, when update is set and its key is found, merged onto the stored row.
     */
    public static Song copyOrUpdate(Realm realm, Song object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Compares the thread id of the source object's Realm with this Realm's; a managed object
        // from another thread fails with IllegalArgumentException before anything is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The check is by file path, so a managed Song from any Realm instance on the same file is
        // returned unchanged and no copy is made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache is keyed by source object, so a source met earlier in the same operation
        // resolves to the managed object already made for it.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Song) cachedRealmObject;
        } else {
            Song realmObject = null;
            // canUpdate begins as the caller's update flag and is turned off when no stored row
            // has the key, which sends the object to copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Song.class);
                long pkColumnIndex = table.getPrimaryKey();
                // The key comes from the source's own getter; for a plain Song that is Song's own
                // realmGet$mUri.
                long rowIndex = table.findFirstString(pkColumnIndex, ((SongRealmProxyInterface) object).realmGet$mUri());
                if (rowIndex != -1L) {
                    realmObject = new SongRealmProxy(realm.schema.getColumnInfo(Song.class));
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // The proxy is cached before update writes its fields, so a repeat of the same
                    // source during this operation reuses it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    canUpdate = false;
                }
            }

            // Example: update=true and mUri "x" stored gives update onto that row; mUri "x" not
            // stored gives copy, which creates a new row.
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a managed Song holding every field of newObject, unless the cache already has a
     * result for it.
     */
    public static Song copy(Realm realm, Song newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Song) cachedRealmObject;
        } else {
            // The new row is created with mUri as its primary key value, so the key is in place
            // before the other fields are set.
            Song realmObject = realm.createObject(Song.class, ((SongRealmProxyInterface) newObject).realmGet$mUri());
            // The entry is cached before the fields are copied, so the mapping exists while the
            // copy is in progress.
            cache.put(newObject, (RealmObjectProxy) realmObject);
                        ((SongRealmProxyInterface) realmObject).realmSet$mUri(((SongRealmProxyInterface) newObject).realmGet$mUri());
                        ((SongRealmProxyInterface) realmObject).realmSet$mAlbum(((SongRealmProxyInterface) newObject).realmGet$mAlbum());
                        ((SongRealmProxyInterface) realmObject).realmSet$mYear(((SongRealmProxyInterface) newObject).realmGet$mYear());
                        ((SongRealmProxyInterface) realmObject).realmSet$mGenre(((SongRealmProxyInterface) newObject).realmGet$mGenre());
                        ((SongRealmProxyInterface) realmObject).realmSet$mSongName(((SongRealmProxyInterface) newObject).realmGet$mSongName());
                        ((SongRealmProxyInterface) realmObject).realmSet$mArtist(((SongRealmProxyInterface) newObject).realmGet$mArtist());
                        ((SongRealmProxyInterface) realmObject).realmSet$mFrameRate(((SongRealmProxyInterface) newObject).realmGet$mFrameRate());
                        ((SongRealmProxyInterface) realmObject).realmSet$mBitRate(((SongRealmProxyInterface) newObject).realmGet$mBitRate());
                        ((SongRealmProxyInterface) realmObject).realmSet$mChannel(((SongRealmProxyInterface) newObject).realmGet$mChannel());
                        ((SongRealmProxyInterface) realmObject).realmSet$mSongInfo(((SongRealmProxyInterface) newObject).realmGet$mSongInfo());
                        ((SongRealmProxyInterface) realmObject).realmSet$mSongProperties(((SongRealmProxyInterface) newObject).realmGet$mSongProperties());
            // The managed copy; later edits to newObject do not reach it.
            return realmObject;
        }
    }

    /**
     * Writes a Song straight into the table through native calls, without creating a proxy, and
     * returns the row index. A key that is already stored is an error here, unlike in
     * insertOrUpdate.
     */
    public static long insert(Realm realm, Song object, Map<RealmModel, Long> cache) {
        // An object already managed in a Realm with this path is not written again; its current
        // row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Song.class);
        long tableNativePtr = table.getNativeTablePointer();
        SongColumnInfo columnInfo = (SongColumnInfo) realm.schema.getColumnInfo(Song.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((SongRealmProxyInterface) object).realmGet$mUri();
        // A null key skips the lookup, so rowIndex stays -1 and a new row is added without a key
        // value.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // Example: inserting two Songs with mUri "a", the first adds a row; the second finds it
        // and reaches throwDuplicatePrimaryKeyException.
        if (rowIndex == -1L) {
            // Adds one empty row and takes the index it returns; the key is written first, before
            // the other columns.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
            }
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the row for this object so callers that share the cache can look up where it
        // went.
        cache.put(object, rowIndex);
                // Null fields are skipped rather than cleared; on a freshly added row that leaves
                // the column at whatever the empty row holds.
                String realmGet$mAlbum = ((SongRealmProxyInterface) object).realmGet$mAlbum();
        if (realmGet$mAlbum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
        }
        String realmGet$mYear = ((SongRealmProxyInterface) object).realmGet$mYear();
        if (realmGet$mYear != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
        }
        String realmGet$mGenre = ((SongRealmProxyInterface) object).realmGet$mGenre();
        if (realmGet$mGenre != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
        }
        String realmGet$mSongName = ((SongRealmProxyInterface) object).realmGet$mSongName();
        if (realmGet$mSongName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
        }
        String realmGet$mArtist = ((SongRealmProxyInterface) object).realmGet$mArtist();
        if (realmGet$mArtist != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
        }
        String realmGet$mFrameRate = ((SongRealmProxyInterface) object).realmGet$mFrameRate();
        if (realmGet$mFrameRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
        }
        String realmGet$mBitRate = ((SongRealmProxyInterface) object).realmGet$mBitRate();
        if (realmGet$mBitRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
        }
        String realmGet$mChannel = ((SongRealmProxyInterface) object).realmGet$mChannel();
        if (realmGet$mChannel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
        }
        String realmGet$mSongInfo = ((SongRealmProxyInterface) object).realmGet$mSongInfo();
        if (realmGet$mSongInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
        }
        String realmGet$mSongProperties = ((SongRealmProxyInterface) object).realmGet$mSongProperties();
        if (realmGet$mSongProperties != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
        }
        // The index of the row that was added.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer, column indices and key column are fetched
     * once and reused for every object in the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Song.class);
        long tableNativePtr = table.getNativeTablePointer();
        SongColumnInfo columnInfo = (SongColumnInfo) realm.schema.getColumnInfo(Song.class);
        long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            Song object = (Song) objects.next();
            // An object that is already a key in the cache is skipped, so the same source
            // appearing twice is written once.
            if(!cache.containsKey(object)) {
                // Managed objects in a Realm with this path are recorded at their existing row and
                // not written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((SongRealmProxyInterface) object).realmGet$mUri();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
                    }
                } else {
                    // A duplicate key throws in the middle of the batch; objects before it have
                    // already been written through the native calls.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // The cache entry is added before the columns are filled, like the single-object
                // insert.
                cache.put(object, rowIndex);
                                // As in the single-object insert, null fields are skipped on the
                                // new row.
                                String realmGet$mAlbum = ((SongRealmProxyInterface) object).realmGet$mAlbum();
                if (realmGet$mAlbum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
                }
                String realmGet$mYear = ((SongRealmProxyInterface) object).realmGet$mYear();
                if (realmGet$mYear != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
                }
                String realmGet$mGenre = ((SongRealmProxyInterface) object).realmGet$mGenre();
                if (realmGet$mGenre != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
                }
                String realmGet$mSongName = ((SongRealmProxyInterface) object).realmGet$mSongName();
                if (realmGet$mSongName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
                }
                String realmGet$mArtist = ((SongRealmProxyInterface) object).realmGet$mArtist();
                if (realmGet$mArtist != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
                }
                String realmGet$mFrameRate = ((SongRealmProxyInterface) object).realmGet$mFrameRate();
                if (realmGet$mFrameRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
                }
                String realmGet$mBitRate = ((SongRealmProxyInterface) object).realmGet$mBitRate();
                if (realmGet$mBitRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
                }
                String realmGet$mChannel = ((SongRealmProxyInterface) object).realmGet$mChannel();
                if (realmGet$mChannel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
                }
                String realmGet$mSongInfo = ((SongRealmProxyInterface) object).realmGet$mSongInfo();
                if (realmGet$mSongInfo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
                }
                String realmGet$mSongProperties = ((SongRealmProxyInterface) object).realmGet$mSongProperties();
                if (realmGet$mSongProperties != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
                }
            }
        }
    }

    /**
     * Like insert, but a stored key is reused instead of rejected, and null fields are written as
     * nulls. Example: stored row "a" with mAlbum "X", object with mUri "a" and mAlbum null: the
     * row is found and its mAlbum is cleared.
     */
    public static long insertOrUpdate(Realm realm, Song object, Map<RealmModel, Long> cache) {
        // A managed object in a Realm with this path returns its current row index without any
        // write.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Song.class);
        long tableNativePtr = table.getNativeTablePointer();
        SongColumnInfo columnInfo = (SongColumnInfo) realm.schema.getColumnInfo(Song.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((SongRealmProxyInterface) object).realmGet$mUri();
        // A null key skips the lookup and always leads to a new row.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // With no else branch a found row is simply reused, so an existing key updates in place.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
            }
        }
        // Records the row, found or added, for this source object.
        cache.put(object, rowIndex);
                // Unlike insert, null here calls nativeSetNull, so stored values are overwritten
                // even when the source holds null; the result mirrors the source exactly.
                String realmGet$mAlbum = ((SongRealmProxyInterface) object).realmGet$mAlbum();
        if (realmGet$mAlbum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mAlbumIndex, rowIndex);
        }
        String realmGet$mYear = ((SongRealmProxyInterface) object).realmGet$mYear();
        if (realmGet$mYear != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mYearIndex, rowIndex);
        }
        String realmGet$mGenre = ((SongRealmProxyInterface) object).realmGet$mGenre();
        if (realmGet$mGenre != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mGenreIndex, rowIndex);
        }
        String realmGet$mSongName = ((SongRealmProxyInterface) object).realmGet$mSongName();
        if (realmGet$mSongName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSongNameIndex, rowIndex);
        }
        String realmGet$mArtist = ((SongRealmProxyInterface) object).realmGet$mArtist();
        if (realmGet$mArtist != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mArtistIndex, rowIndex);
        }
        String realmGet$mFrameRate = ((SongRealmProxyInterface) object).realmGet$mFrameRate();
        if (realmGet$mFrameRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex);
        }
        String realmGet$mBitRate = ((SongRealmProxyInterface) object).realmGet$mBitRate();
        if (realmGet$mBitRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mBitRateIndex, rowIndex);
        }
        String realmGet$mChannel = ((SongRealmProxyInterface) object).realmGet$mChannel();
        if (realmGet$mChannel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mChannelIndex, rowIndex);
        }
        String realmGet$mSongInfo = ((SongRealmProxyInterface) object).realmGet$mSongInfo();
        if (realmGet$mSongInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex);
        }
        String realmGet$mSongProperties = ((SongRealmProxyInterface) object).realmGet$mSongProperties();
        if (realmGet$mSongProperties != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex);
        }
        // The index of the updated or newly added row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the table data fetched once before the loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Song.class);
        long tableNativePtr = table.getNativeTablePointer();
        SongColumnInfo columnInfo = (SongColumnInfo) realm.schema.getColumnInfo(Song.class);
        long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            Song object = (Song) objects.next();
            // Sources that are already cache keys are skipped, so each source is written at most
            // once per cache.
            if(!cache.containsKey(object)) {
                // Managed objects on the same path are recorded at their existing row and not
                // rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((SongRealmProxyInterface) object).realmGet$mUri();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                // Reuse or add, as in the single-object form; a stored key is not an error here.
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
                    }
                }
                // The cache entry is made before the columns are written.
                cache.put(object, rowIndex);
                                // Every non-key column is written, with nulls becoming
                                // nativeSetNull, so stored data is fully replaced.
                                String realmGet$mAlbum = ((SongRealmProxyInterface) object).realmGet$mAlbum();
                if (realmGet$mAlbum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mAlbumIndex, rowIndex);
                }
                String realmGet$mYear = ((SongRealmProxyInterface) object).realmGet$mYear();
                if (realmGet$mYear != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mYearIndex, rowIndex);
                }
                String realmGet$mGenre = ((SongRealmProxyInterface) object).realmGet$mGenre();
                if (realmGet$mGenre != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mGenreIndex, rowIndex);
                }
                String realmGet$mSongName = ((SongRealmProxyInterface) object).realmGet$mSongName();
                if (realmGet$mSongName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSongNameIndex, rowIndex);
                }
                String realmGet$mArtist = ((SongRealmProxyInterface) object).realmGet$mArtist();
                if (realmGet$mArtist != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mArtistIndex, rowIndex);
                }
                String realmGet$mFrameRate = ((SongRealmProxyInterface) object).realmGet$mFrameRate();
                if (realmGet$mFrameRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex);
                }
                String realmGet$mBitRate = ((SongRealmProxyInterface) object).realmGet$mBitRate();
                if (realmGet$mBitRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mBitRateIndex, rowIndex);
                }
                String realmGet$mChannel = ((SongRealmProxyInterface) object).realmGet$mChannel();
                if (realmGet$mChannel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mChannelIndex, rowIndex);
                }
                String realmGet$mSongInfo = ((SongRealmProxyInterface) object).realmGet$mSongInfo();
                if (realmGet$mSongInfo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex);
                }
                String realmGet$mSongProperties = ((SongRealmProxyInterface) object).realmGet$mSongProperties();
                if (realmGet$mSongProperties != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Copies a managed Song into a plain Song that does not depend on the Realm. currentDepth and
     * maxDepth limit how deep a chain of copies goes. Example: with maxDepth 0, a call at depth 0
     * copies and a call at depth 1 returns null.
     */
    public static Song createDetachedCopy(Song realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source or a depth past the limit gives null, with no cache entry made.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Song unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // The object was already copied at this depth or a shallower one, so that copy is
                // returned without refilling it.
                return (Song)cachedObject.object;
            } else {
                // The object was reached at a shallower depth than before; the same instance is
                // kept, its minDepth is lowered, and its fields are filled again below.
                unmanagedObject = (Song)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A plain Song, not a proxy, so the setters below are Song's own and do not touch the
            // Realm.
            unmanagedObject = new Song();
            // Cached before the fields are copied, with the current depth as minDepth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mUri(((SongRealmProxyInterface) realmObject).realmGet$mUri());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mAlbum(((SongRealmProxyInterface) realmObject).realmGet$mAlbum());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mYear(((SongRealmProxyInterface) realmObject).realmGet$mYear());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mGenre(((SongRealmProxyInterface) realmObject).realmGet$mGenre());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mSongName(((SongRealmProxyInterface) realmObject).realmGet$mSongName());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mArtist(((SongRealmProxyInterface) realmObject).realmGet$mArtist());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mFrameRate(((SongRealmProxyInterface) realmObject).realmGet$mFrameRate());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mBitRate(((SongRealmProxyInterface) realmObject).realmGet$mBitRate());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mChannel(((SongRealmProxyInterface) realmObject).realmGet$mChannel());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mSongInfo(((SongRealmProxyInterface) realmObject).realmGet$mSongInfo());
                        ((SongRealmProxyInterface) unmanagedObject).realmSet$mSongProperties(((SongRealmProxyInterface) realmObject).realmGet$mSongProperties());
        // The plain copy, filled from the managed row at the time of the call.
        return unmanagedObject;
    }

    /**
     * Copies the ten non-key fields of newObject onto an existing managed row. mUri is left alone
     * because copyOrUpdate found the row by that value, and the two already match. Null source
     * fields clear the matching columns through the nullable setters.
     */
    static Song update(Realm realm, Song realmObject, Song newObject, Map<RealmModel, RealmObjectProxy> cache) {

                ((SongRealmProxyInterface) realmObject).realmSet$mAlbum(((SongRealmProxyInterface) newObject).realmGet$mAlbum());
                ((SongRealmProxyInterface) realmObject).realmSet$mYear(((SongRealmProxyInterface) newObject).realmGet$mYear());
                ((SongRealmProxyInterface) realmObject).realmSet$mGenre(((SongRealmProxyInterface) newObject).realmGet$mGenre());
                ((SongRealmProxyInterface) realmObject).realmSet$mSongName(((SongRealmProxyInterface) newObject).realmGet$mSongName());
                ((SongRealmProxyInterface) realmObject).realmSet$mArtist(((SongRealmProxyInterface) newObject).realmGet$mArtist());
                ((SongRealmProxyInterface) realmObject).realmSet$mFrameRate(((SongRealmProxyInterface) newObject).realmGet$mFrameRate());
                ((SongRealmProxyInterface) realmObject).realmSet$mBitRate(((SongRealmProxyInterface) newObject).realmGet$mBitRate());
                ((SongRealmProxyInterface) realmObject).realmSet$mChannel(((SongRealmProxyInterface) newObject).realmGet$mChannel());
                ((SongRealmProxyInterface) realmObject).realmSet$mSongInfo(((SongRealmProxyInterface) newObject).realmGet$mSongInfo());
                ((SongRealmProxyInterface) realmObject).realmSet$mSongProperties(((SongRealmProxyInterface) newObject).realmGet$mSongProperties());
        // The same managed object that was passed in, now holding the new values.
        return realmObject;
    }

    /**
     * Readable dump of every field. An invalid object gives "Invalid object" without touching the
     * row.
     */
    @Override
    public String toString() {
        // Checked first, so that the getters below, which each check validity, are never reached
        // on an invalid object.
        if (!io.realm.RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: "Song = [{mUri:a},{mAlbum:null},...,{mSongProperties:null}]", with one
        // brace pair per field in column order.
        StringBuilder stringBuilder = new StringBuilder("Song = [");
                stringBuilder.append("{mUri:");
                // mUri is appended without a null check because its column is non-nullable.
                stringBuilder.append(realmGet$mUri());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mAlbum:");
                // Nullable fields print the word null when empty. Each getter is called twice
                // here, so each call reads the row again.
                stringBuilder.append(realmGet$mAlbum() != null ? realmGet$mAlbum() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mYear:");
                stringBuilder.append(realmGet$mYear() != null ? realmGet$mYear() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mGenre:");
                stringBuilder.append(realmGet$mGenre() != null ? realmGet$mGenre() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mSongName:");
                stringBuilder.append(realmGet$mSongName() != null ? realmGet$mSongName() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mArtist:");
                stringBuilder.append(realmGet$mArtist() != null ? realmGet$mArtist() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mFrameRate:");
                stringBuilder.append(realmGet$mFrameRate() != null ? realmGet$mFrameRate() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mBitRate:");
                stringBuilder.append(realmGet$mBitRate() != null ? realmGet$mBitRate() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mChannel:");
                stringBuilder.append(realmGet$mChannel() != null ? realmGet$mChannel() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mSongInfo:");
                stringBuilder.append(realmGet$mSongInfo() != null ? realmGet$mSongInfo() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{mSongProperties:");
                stringBuilder.append(realmGet$mSongProperties() != null ? realmGet$mSongProperties() : "null");
                stringBuilder.append("}");
        // Closes the bracket opened in the constructor string.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static factory methods access to this proxy's state, so they can attach the Realm
     * and the row after construction.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity, not its contents: file path, table name and row index, combined
     * with the usual 17 and 31 multipliers. Two proxies on the same row of the same file get the
     * same hash, which agrees with equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves. Example: row 5
        // gives 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same file;
     * field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain Song is never equal to a proxy, even one holding
        // the same values.
        if (o == null || getClass() != o.getClass()) return false;

        SongRealmProxy aSong = (SongRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSong.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and one null path against a
        // non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSong.proxyState.getRow$realm().getTable().getName();
        // Same null-safe rule for the table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After path and table agree, the row index decides.
        if (proxyState.getRow$realm().getIndex() != aSong.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
