/*
 * Binds the PlaylistSong model to a Realm table of eleven string columns keyed by mUri.
 * PlaylistSongColumnInfo resolves the column indexes once, and each proxy instance reads and
 * writes its row through those indexes after checking that its Realm is still valid. initTable
 * builds the table and validateTable checks an existing one against the same layout, so both must
 * change together with FIELD_NAMES. Static helpers move data in from org.json objects, from an
 * Android JsonReader stream, from copies or updates of other objects, or through direct native row
 * writes, while createDetachedCopy moves data back out into plain objects.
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

import pro.mellevex.model.dbmodels.PlaylistSong;

/**
 * Subclass of PlaylistSong whose accessors ignore the superclass fields and go to a table row held
 * in proxyState. Equality and hashing depend on the Realm path, the table name and the row index,
 * not on field values.
 */
public class PlaylistSongRealmProxy extends PlaylistSong
        implements RealmObjectProxy, PlaylistSongRealmProxyInterface {

    /**
     * Holds the column index of each of the eleven fields. Each index is looked up by name once
     * per table, so accessors can address the row directly instead of searching columns by name on
     * every call. Every index is final, so a changed table layout needs a new instance.
     */
    static final class PlaylistSongColumnInfo extends ColumnInfo {

        /**
         * Index values come from the table itself by name, so they stay correct even if an
         * existing table orders its columns differently from the order initTable creates.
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

        /**
         * Resolves each column by name through getValidColumnIndex, passing the Realm path and the
         * class name along. The same name-to-index pairs are collected in a map. The map's initial
         * capacity of 11 rounds up to 16 buckets with a resize threshold of 12, so the eleven puts
         * never trigger a resize.
         */
        PlaylistSongColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(11);
            this.mUriIndex = getValidColumnIndex(path, table, "PlaylistSong", "mUri");
            indicesMap.put("mUri", this.mUriIndex);

            this.mAlbumIndex = getValidColumnIndex(path, table, "PlaylistSong", "mAlbum");
            indicesMap.put("mAlbum", this.mAlbumIndex);

            this.mYearIndex = getValidColumnIndex(path, table, "PlaylistSong", "mYear");
            indicesMap.put("mYear", this.mYearIndex);

            this.mGenreIndex = getValidColumnIndex(path, table, "PlaylistSong", "mGenre");
            indicesMap.put("mGenre", this.mGenreIndex);

            this.mSongNameIndex = getValidColumnIndex(path, table, "PlaylistSong", "mSongName");
            indicesMap.put("mSongName", this.mSongNameIndex);

            this.mArtistIndex = getValidColumnIndex(path, table, "PlaylistSong", "mArtist");
            indicesMap.put("mArtist", this.mArtistIndex);

            this.mFrameRateIndex = getValidColumnIndex(path, table, "PlaylistSong", "mFrameRate");
            indicesMap.put("mFrameRate", this.mFrameRateIndex);

            this.mBitRateIndex = getValidColumnIndex(path, table, "PlaylistSong", "mBitRate");
            indicesMap.put("mBitRate", this.mBitRateIndex);

            this.mChannelIndex = getValidColumnIndex(path, table, "PlaylistSong", "mChannel");
            indicesMap.put("mChannel", this.mChannelIndex);

            this.mSongInfoIndex = getValidColumnIndex(path, table, "PlaylistSong", "mSongInfo");
            indicesMap.put("mSongInfo", this.mSongInfoIndex);

            this.mSongPropertiesIndex = getValidColumnIndex(path, table, "PlaylistSong", "mSongProperties");
            indicesMap.put("mSongProperties", this.mSongPropertiesIndex);

            // Hands the finished name-to-index map to the ColumnInfo base, after all eleven final
            // indexes have been assigned.
            setIndicesMap(indicesMap);
        }

    }
    /**
     * Column indexes shared by every proxy of this table. The constructor casts to this type, so
     * passing any other ColumnInfo subtype fails with ClassCastException.
     */
    private final PlaylistSongColumnInfo columnInfo;
    /**
     * Carries the owning Realm and the row this proxy points at. Every getter and setter reads
     * both, and the static helpers attach them after the proxy is constructed.
     */
    private final ProxyState proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Lists the field names in the same order as the columns initTable creates. The list is
        // wrapped unmodifiable, so callers of getFieldNames cannot change the shared list.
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
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Leaves the proxy unattached, because proxyState starts without a Realm or a row. Callers
     * such as createOrUpdateUsingJsonObject and copyOrUpdate set both through realmGet$proxyState
     * before any accessor is used.
     */
    PlaylistSongRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PlaylistSongColumnInfo) columnInfo;
        this.proxyState = new ProxyState<PlaylistSong>(PlaylistSong.class, this);
    }

    /**
     * Checks that the owning Realm is still usable, then reads the string straight from the row at
     * the cached mUri index. The PlaylistSong superclass field is never read or written here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mUri() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mUriIndex);
    }

    /**
     * mUri is the primary key, and initTable creates its column as non-nullable. A null value is
     * therefore rejected with IllegalArgumentException before the row is touched, although the
     * validity check still runs first.
     */
    @Override
    public void realmSet$mUri(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'mUri' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.mUriIndex, value);
    }

    /**
     * Follows the same pattern as realmGet$mUri, but may return null because the mAlbum column is
     * nullable.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mAlbum() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mAlbumIndex);
    }

    /**
     * Unlike mUri, a null value here is stored as a null cell through setNull instead of being
     * rejected. The early return keeps setString from ever receiving null.
     */
    @Override
    public void realmSet$mAlbum(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mAlbumIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mAlbumIndex, value);
    }

    /**
     * Reads mYear as plain text. Unlike mAlbum, mGenre and mArtist, this column has no search
     * index.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mYear() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mYearIndex);
    }

    /**
     * Null clears the cell. Any non-null text, including an empty string, is stored as given, with
     * no check of its format.
     */
    @Override
    public void realmSet$mYear(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mYearIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mYearIndex, value);
    }

    /**
     * Reads from one of the four columns that initTable gives a search index.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mGenre() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mGenreIndex);
    }

    /**
     * Uses the same null handling as the other optional fields. validateTable requires this column
     * to be both nullable and indexed.
     */
    @Override
    public void realmSet$mGenre(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mGenreIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mGenreIndex, value);
    }

    /**
     * Reads mSongName as text, returning null for an empty cell.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mSongName() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mSongNameIndex);
    }

    /**
     * Null handling matches realmSet$mAlbum: null clears the cell, and any other value is stored
     * unchanged.
     */
    @Override
    public void realmSet$mSongName(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mSongNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mSongNameIndex, value);
    }

    /**
     * mArtist is another search-indexed column, alongside mUri, mAlbum and mGenre.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mArtist() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mArtistIndex);
    }

    /**
     * Stores null as a null cell. validateTable requires this column to be nullable and indexed.
     */
    @Override
    public void realmSet$mArtist(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mArtistIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mArtistIndex, value);
    }

    /**
     * Kept as a string column, so any numeric meaning is left to callers, and no parsing happens
     * on read.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mFrameRate() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mFrameRateIndex);
    }

    /**
     * Accepts any text or null; the value is not checked as a number before it is stored.
     */
    @Override
    public void realmSet$mFrameRate(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mFrameRateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mFrameRateIndex, value);
    }

    /**
     * Read as text in the same way as mFrameRate; no number conversion takes place.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mBitRate() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mBitRateIndex);
    }

    /**
     * Null clears the cell; otherwise the string is written unchanged.
     */
    @Override
    public void realmSet$mBitRate(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mBitRateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mBitRateIndex, value);
    }

    /**
     * Returns the stored text, or null for an empty cell.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mChannel() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mChannelIndex);
    }

    /**
     * Uses the same null-to-setNull handling as the other nine optional fields.
     */
    @Override
    public void realmSet$mChannel(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mChannelIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mChannelIndex, value);
    }

    /**
     * Returns the stored text, or null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mSongInfo() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mSongInfoIndex);
    }

    /**
     * Null clears the cell; other values are written through setString.
     */
    @Override
    public void realmSet$mSongInfo(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mSongInfoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mSongInfoIndex, value);
    }

    /**
     * Last of the eleven columns. Adding a field means adding an accessor pair like this one, plus
     * entries in FIELD_NAMES, PlaylistSongColumnInfo, initTable, validateTable, and every copy,
     * insert, update and JSON helper below.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mSongProperties() {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mSongPropertiesIndex);
    }

    /**
     * Null handling matches the other optional setters.
     */
    @Override
    public void realmSet$mSongProperties(String value) {
        ((BaseRealm) proxyState.getRealm$realm()).checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mSongPropertiesIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mSongPropertiesIndex, value);
    }

    /**
     * Builds the class_PlaylistSong layout only when the table does not exist yet. For an existing
     * table it just returns the table, leaving its columns, indexes and key as they are. Any
     * mismatch in that case is left for validateTable to detect.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_PlaylistSong")) {
            table = transaction.getTable("class_PlaylistSong");
            // Only mUri is added with the third argument false, while the other ten pass true.
            // validateTable requires those ten to be nullable, so the two methods must agree on
            // this flag.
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
            // Search indexes go on mUri, mAlbum, mGenre and mArtist, which are the same four
            // columns validateTable requires to be indexed.
            table.addSearchIndex(table.getColumnIndex("mUri"));
            table.addSearchIndex(table.getColumnIndex("mAlbum"));
            table.addSearchIndex(table.getColumnIndex("mGenre"));
            table.addSearchIndex(table.getColumnIndex("mArtist"));
            // The primary key is set after the columns and indexes exist. The helpers that look
            // rows up with findFirstString on getPrimaryKey depend on this key column.
            table.setPrimaryKey("mUri");
        } else {
            table = transaction.getTable("class_PlaylistSong");
        }
        return table;
    }

    /**
     * Checks an existing table against the expected layout and returns its resolved column
     * indexes, throwing RealmMigrationNeededException at the first mismatch. Checks run in a fixed
     * order: table presence, then exact column count, then for each field its presence, type and
     * nullability, and where expected its primary key and index.
     */
    public static PlaylistSongColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PlaylistSong")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'PlaylistSong' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_PlaylistSong");
        // The count must be exactly 11, so both a missing column and an extra column fail here
        // before any field is examined. For example, a table with a twelfth column reports
        // "expected 11 but was 12".
        if (table.getColumnCount() != 11) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 11 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects each column's name and type for columns 0 through 10. The fixed bound of 11
        // matches the count just checked, so every column is visited once.
        for (long i = 0; i < 11; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indexes are resolved before the per-field checks, because the nullability checks
        // below address columns through these indexes.
        final PlaylistSongColumnInfo columnInfo = new PlaylistSongColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("mUri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mUri' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mUri") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mUri' in existing Realm file.");
        }
        // A nullable mUri column is accepted only while it holds no null, where findFirstNull
        // returning -1 means none was found. A non-nullable column skips the search altogether.
        // This case raises IllegalStateException rather than a migration exception.
        if (table.isColumnNullable(columnInfo.mUriIndex) && table.findFirstNull(columnInfo.mUriIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'mUri'. Either maintain the same type for primary key field 'mUri', or remove the object with null value before migration.");
        }
        // Compares the table's primary-key column with the index of mUri, so a key on any other
        // column, or no key at all, fails this check.
        if (table.getPrimaryKey() != table.getColumnIndex("mUri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'mUri' in existing Realm file. Add @PrimaryKey.");
        }
        // The primary-key column must also carry a search index, matching the addSearchIndex call
        // in initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("mUri"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mUri' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("mAlbum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mAlbum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mAlbum") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mAlbum' in existing Realm file.");
        }
        // The ten optional fields must be nullable columns, because their setters and
        // insertOrUpdate write nulls through setNull and nativeSetNull.
        if (!table.isColumnNullable(columnInfo.mAlbumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mAlbum' is required. Either set @Required to field 'mAlbum' or migrate using RealmObjectSchema.setNullable().");
        }
        // mAlbum is one of the four indexed columns, so a missing index on it fails validation.
        if (!table.hasSearchIndex(table.getColumnIndex("mAlbum"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mAlbum' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // mYear gets no index check, so an index on it is neither required nor rejected.
        if (!columnTypes.containsKey("mYear")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mYear' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mYear") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mYear' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mYearIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mYear' is required. Either set @Required to field 'mYear' or migrate using RealmObjectSchema.setNullable().");
        }
        // mGenre gets the full set of checks: presence, string type, nullability and a search
        // index.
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
        // mSongName, like mYear, mFrameRate, mBitRate, mChannel, mSongInfo and mSongProperties, is
        // checked only for presence, type and nullability.
        if (!columnTypes.containsKey("mSongName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mSongName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSongName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mSongName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSongNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mSongName' is required. Either set @Required to field 'mSongName' or migrate using RealmObjectSchema.setNullable().");
        }
        // mArtist gets the same four checks as mGenre, including the search index.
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
        if (!columnTypes.containsKey("mFrameRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mFrameRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mFrameRate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mFrameRate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mFrameRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mFrameRate' is required. Either set @Required to field 'mFrameRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mBitRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mBitRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mBitRate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mBitRate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mBitRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mBitRate' is required. Either set @Required to field 'mBitRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mChannel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mChannel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mChannel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mChannel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mChannelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mChannel' is required. Either set @Required to field 'mChannel' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mSongInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mSongInfo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSongInfo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mSongInfo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSongInfoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mSongInfo' is required. Either set @Required to field 'mSongInfo' or migrate using RealmObjectSchema.setNullable().");
        }
        // The last field check; after it every one of the eleven names has been confirmed present
        // with the string type.
        if (!columnTypes.containsKey("mSongProperties")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mSongProperties' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSongProperties") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mSongProperties' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSongPropertiesIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mSongProperties' is required. Either set @Required to field 'mSongProperties' or migrate using RealmObjectSchema.setNullable().");
        }
        // Callers receive indexes resolved against a table that has just passed every check above.
        return columnInfo;
    }

    /**
     * Must match the name used in initTable and validateTable; the class_ prefix is part of the
     * stored table name.
     */
    public static String getTableName() {
        return "class_PlaylistSong";
    }

    /**
     * Returns the shared unmodifiable list, in the declaration order of the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, reuses the row whose mUri equals the JSON mUri. Otherwise, or when no row
     * matches, it creates a new object. Only keys present in the JSON are then written, so on an
     * update absent keys keep their stored values, while a key mapped to JSON null clears an
     * optional field.
     */
    @SuppressWarnings("cast")
    public static PlaylistSong createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        PlaylistSong obj = null;
        if (update) {
            Table table = realm.getTable(PlaylistSong.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // org.json isNull is true both for a missing key and for an explicit null. Either case
            // skips the lookup and leaves rowIndex at -1.
            if (!json.isNull("mUri")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("mUri"));
            }
            // A match is wrapped in a fresh proxy that is attached to this Realm and row by hand,
            // the same wiring copyOrUpdate uses. For example, a JSON mUri of "a" matching row 4
            // yields a proxy over row 4.
            if (rowIndex != -1L) {
                obj = new io.realm.PlaylistSongRealmProxy(realm.schema.getColumnInfo(PlaylistSong.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached when update is false or no row matched. An mUri key with a value creates the
        // object under that primary key, and without the key createObject is called with no key
        // value.
        if (obj == null) {
            if (json.has("mUri")) {
                if (json.isNull("mUri")) {
                    obj = (io.realm.PlaylistSongRealmProxy) realm.createObject(PlaylistSong.class, null);
                } else {
                    obj = (io.realm.PlaylistSongRealmProxy) realm.createObject(PlaylistSong.class, json.getString("mUri"));
                }
            } else {
                obj = (io.realm.PlaylistSongRealmProxy) realm.createObject(PlaylistSong.class);
            }
        }
        // mUri is written again even though creation already used it. A JSON null here reaches
        // realmSet$mUri(null), which throws IllegalArgumentException.
        if (json.has("mUri")) {
            if (json.isNull("mUri")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mUri(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mUri((String) json.getString("mUri"));
            }
        }
        // Each optional field follows the same three-way rule. An absent key leaves the field
        // untouched, JSON null stores null, and anything else is read with getString, which
        // coerces non-string JSON values to text.
        if (json.has("mAlbum")) {
            if (json.isNull("mAlbum")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mAlbum(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mAlbum((String) json.getString("mAlbum"));
            }
        }
        // On an update, omitting mYear keeps the stored year; sending null erases it.
        if (json.has("mYear")) {
            if (json.isNull("mYear")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mYear(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mYear((String) json.getString("mYear"));
            }
        }
        if (json.has("mGenre")) {
            if (json.isNull("mGenre")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mGenre(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mGenre((String) json.getString("mGenre"));
            }
        }
        // The same rule applies to mSongName: presence of the key, not its value, decides whether
        // the field is touched.
        if (json.has("mSongName")) {
            if (json.isNull("mSongName")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongName(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongName((String) json.getString("mSongName"));
            }
        }
        if (json.has("mArtist")) {
            if (json.isNull("mArtist")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mArtist(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mArtist((String) json.getString("mArtist"));
            }
        }
        // A numeric JSON value such as 30 is coerced by getString and stored as the text "30".
        if (json.has("mFrameRate")) {
            if (json.isNull("mFrameRate")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mFrameRate(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mFrameRate((String) json.getString("mFrameRate"));
            }
        }
        if (json.has("mBitRate")) {
            if (json.isNull("mBitRate")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mBitRate(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mBitRate((String) json.getString("mBitRate"));
            }
        }
        if (json.has("mChannel")) {
            if (json.isNull("mChannel")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mChannel(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mChannel((String) json.getString("mChannel"));
            }
        }
        // mSongInfo and mSongProperties are handled exactly like the earlier optional keys.
        if (json.has("mSongInfo")) {
            if (json.isNull("mSongInfo")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongInfo(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongInfo((String) json.getString("mSongInfo"));
            }
        }
        if (json.has("mSongProperties")) {
            if (json.isNull("mSongProperties")) {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongProperties(null);
            } else {
                ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongProperties((String) json.getString("mSongProperties"));
            }
        }
        // Returns the managed object. For a new object, fields whose keys were absent keep
        // whatever createObject gave them.
        return obj;
    }

    /**
     * Creates a new object first, with no primary-key value, and fills it while streaming. There
     * is no update path and no lookup of an existing mUri. The reader must be positioned at the
     * start of a JSON object and is left just past that object's end.
     */
    @SuppressWarnings("cast")
    public static PlaylistSong createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        PlaylistSong obj = realm.createObject(PlaylistSong.class);
        // beginObject fails if the next token is not the start of an object, so arrays or bare
        // values are refused before any field is read.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly and with case sensitivity. For mUri, a JSON null is
            // consumed and then passed to realmSet$mUri, which rejects it.
            if (name.equals("mUri")) {
                // peek is needed because nextString fails on a null token; skipValue consumes the
                // null so that the reader advances.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mUri(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mUri((String) reader.nextString());
                }
            } else if (name.equals("mAlbum")) {
                // The same peek-then-skip pattern stores null for an optional field instead of
                // rejecting it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mAlbum(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mAlbum((String) reader.nextString());
                }
            } else if (name.equals("mYear")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mYear(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mYear((String) reader.nextString());
                }
            } else if (name.equals("mGenre")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mGenre(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mGenre((String) reader.nextString());
                }
            } else if (name.equals("mSongName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongName(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongName((String) reader.nextString());
                }
            } else if (name.equals("mArtist")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mArtist(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mArtist((String) reader.nextString());
                }
            } else if (name.equals("mFrameRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mFrameRate(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mFrameRate((String) reader.nextString());
                }
            } else if (name.equals("mBitRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mBitRate(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mBitRate((String) reader.nextString());
                }
            } else if (name.equals("mChannel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mChannel(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mChannel((String) reader.nextString());
                }
            } else if (name.equals("mSongInfo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongInfo(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongInfo((String) reader.nextString());
                }
            } else if (name.equals("mSongProperties")) {
                // The last known name; any later key falls through to the final else branch.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongProperties(null);
                } else {
                    ((PlaylistSongRealmProxyInterface) obj).realmSet$mSongProperties((String) reader.nextString());
                }
            } else {
                // Unknown names have their whole value skipped, including nested objects or
                // arrays, so extra keys do not break parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so a caller reading an enclosing array can continue with the
        // next element.
        reader.endObject();
        return obj;
    }

    /**
     * Turns an object into a managed one in this Realm. Objects from another thread's Realm are
     * refused, objects already managed by a Realm with the same path are returned as they are, and
     * objects already handled in this operation come from the cache. Otherwise, with update true,
     * the mUri lookup decides between updating the matching row and copying into a new row.
     */
    public static PlaylistSong copyOrUpdate(Realm realm, PlaylistSong object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object whose Realm has a different threadId than this Realm raises
        // IllegalArgumentException before anything is read from it.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A Realm with the same file path is treated as already owning the object, so no copy is
        // made and the argument itself is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to the managed proxies made for them in this operation, so
        // the same source is never copied twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PlaylistSong) cachedRealmObject;
        }
        PlaylistSong realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PlaylistSong.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Finds the existing row by the source mUri in the primary-key column; -1 means no row
            // has that key.
            long rowIndex = table.findFirstString(pkColumnIndex, ((PlaylistSongRealmProxyInterface) object).realmGet$mUri());
            if (rowIndex != -1L) {
                realmObject = new io.realm.PlaylistSongRealmProxy(realm.schema.getColumnInfo(PlaylistSong.class));
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // The found proxy is cached, keyed by the source object, before update runs.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No match turns the call into a plain copy, and the original update flag is still
                // passed on to copy.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } 
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed row keyed by the source mUri and copies all eleven fields into it
     * through the setters. The setters' null rules therefore apply, so a null mUri is rejected by
     * realmSet$mUri.
     */
    public static PlaylistSong copy(Realm realm, PlaylistSong newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PlaylistSong) cachedRealmObject;
        } 
        PlaylistSong realmObject = realm.createObject(PlaylistSong.class, ((PlaylistSongRealmProxyInterface) newObject).realmGet$mUri());
        // The new proxy is cached before its fields are filled, so any lookup of the same source
        // in this cache during the copy finds it.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mUri(((PlaylistSongRealmProxyInterface) newObject).realmGet$mUri());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mAlbum(((PlaylistSongRealmProxyInterface) newObject).realmGet$mAlbum());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mYear(((PlaylistSongRealmProxyInterface) newObject).realmGet$mYear());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mGenre(((PlaylistSongRealmProxyInterface) newObject).realmGet$mGenre());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mSongName(((PlaylistSongRealmProxyInterface) newObject).realmGet$mSongName());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mArtist(((PlaylistSongRealmProxyInterface) newObject).realmGet$mArtist());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mFrameRate(((PlaylistSongRealmProxyInterface) newObject).realmGet$mFrameRate());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mBitRate(((PlaylistSongRealmProxyInterface) newObject).realmGet$mBitRate());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mChannel(((PlaylistSongRealmProxyInterface) newObject).realmGet$mChannel());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mSongInfo(((PlaylistSongRealmProxyInterface) newObject).realmGet$mSongInfo());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mSongProperties(((PlaylistSongRealmProxyInterface) newObject).realmGet$mSongProperties());
        // Returns the managed proxy, never the source object.
        return realmObject;
    }

    /**
     * Writes one object straight into the table through native calls without creating a proxy, and
     * returns its row index. A managed object of the same Realm path short-circuits to its
     * existing row index, with nothing written.
     */
    public static long insert(Realm realm, PlaylistSong object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PlaylistSong.class);
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistSongColumnInfo columnInfo = (PlaylistSongColumnInfo) realm.schema.getColumnInfo(PlaylistSong.class);
        long pkColumnIndex = table.getPrimaryKey();
        // With a non-null mUri the key column is searched first. A null mUri skips the search, so
        // rowIndex stays -1 and a new row is always added.
        long rowIndex = -1L;
        String primaryKeyValue = ((PlaylistSongRealmProxyInterface) object).realmGet$mUri();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // A new empty row gets the key written only when the key is not null. A found row means
        // the key already exists, so the key goes to throwDuplicatePrimaryKeyException instead of
        // overwriting that row.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
            }
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records each source object against its row index. The iterator variant reads
        // this map to skip objects it has already written.
        cache.put(object, rowIndex);
        // Only non-null values are written. A null leaves the cell as the freshly added empty row
        // holds it, since no nativeSetNull is issued.
        String realmGet$mAlbum = ((PlaylistSongRealmProxyInterface)object).realmGet$mAlbum();
        if (realmGet$mAlbum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
        }
        // The same skip-on-null write repeats for each remaining optional column.
        String realmGet$mYear = ((PlaylistSongRealmProxyInterface)object).realmGet$mYear();
        if (realmGet$mYear != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
        }
        String realmGet$mGenre = ((PlaylistSongRealmProxyInterface)object).realmGet$mGenre();
        if (realmGet$mGenre != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
        }
        String realmGet$mSongName = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongName();
        if (realmGet$mSongName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
        }
        String realmGet$mArtist = ((PlaylistSongRealmProxyInterface)object).realmGet$mArtist();
        if (realmGet$mArtist != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
        }
        String realmGet$mFrameRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mFrameRate();
        if (realmGet$mFrameRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
        }
        String realmGet$mBitRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mBitRate();
        if (realmGet$mBitRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
        }
        String realmGet$mChannel = ((PlaylistSongRealmProxyInterface)object).realmGet$mChannel();
        if (realmGet$mChannel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
        }
        String realmGet$mSongInfo = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongInfo();
        if (realmGet$mSongInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
        }
        String realmGet$mSongProperties = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongProperties();
        if (realmGet$mSongProperties != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
        }
        // The returned index refers to the row just added.
        return rowIndex;
    }

    /**
     * Applies the same per-object steps as the single insert, but fetches the table, native
     * pointer, column info and key index once for the whole batch. Objects already in the cache
     * are skipped, and managed objects of the same Realm path are recorded with their own row
     * index instead of being written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PlaylistSong.class);
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistSongColumnInfo columnInfo = (PlaylistSongColumnInfo) realm.schema.getColumnInfo(PlaylistSong.class);
        long pkColumnIndex = table.getPrimaryKey();
        PlaylistSong object = null;
        while (objects.hasNext()) {
            // The cast requires every element to be a PlaylistSong; any other model type fails
            // with ClassCastException.
            object = (PlaylistSong) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Example: two distinct unmanaged objects both with mUri "x" in one batch. The
                // first adds a row, and the second finds that row and is passed to
                // throwDuplicatePrimaryKeyException.
                long rowIndex = -1L;
                String primaryKeyValue = ((PlaylistSongRealmProxyInterface) object).realmGet$mUri();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
                    }
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // As in the single insert, null optional values are simply not written to the new
                // row.
                String realmGet$mAlbum = ((PlaylistSongRealmProxyInterface)object).realmGet$mAlbum();
                if (realmGet$mAlbum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
                }
                String realmGet$mYear = ((PlaylistSongRealmProxyInterface)object).realmGet$mYear();
                if (realmGet$mYear != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
                }
                String realmGet$mGenre = ((PlaylistSongRealmProxyInterface)object).realmGet$mGenre();
                if (realmGet$mGenre != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
                }
                String realmGet$mSongName = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongName();
                if (realmGet$mSongName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
                }
                String realmGet$mArtist = ((PlaylistSongRealmProxyInterface)object).realmGet$mArtist();
                if (realmGet$mArtist != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
                }
                String realmGet$mFrameRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mFrameRate();
                if (realmGet$mFrameRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
                }
                String realmGet$mBitRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mBitRate();
                if (realmGet$mBitRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
                }
                String realmGet$mChannel = ((PlaylistSongRealmProxyInterface)object).realmGet$mChannel();
                if (realmGet$mChannel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
                }
                String realmGet$mSongInfo = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongInfo();
                if (realmGet$mSongInfo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
                }
                String realmGet$mSongProperties = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongProperties();
                if (realmGet$mSongProperties != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
                }
            }
        }
    }

    /**
     * Works like insert, but a row found by mUri is reused instead of being treated as a
     * duplicate. Every optional field is written, with nulls stored through nativeSetNull, so the
     * row ends up holding exactly the object's values.
     */
    public static long insertOrUpdate(Realm realm, PlaylistSong object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PlaylistSong.class);
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistSongColumnInfo columnInfo = (PlaylistSongColumnInfo) realm.schema.getColumnInfo(PlaylistSong.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((PlaylistSongRealmProxyInterface) object).realmGet$mUri();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // A found row keeps its key cell untouched, since it already holds the same mUri; only a
        // new row needs the key written.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
            }
        }
        // The cache entry points at either the reused row or the new one.
        cache.put(object, rowIndex);
        String realmGet$mAlbum = ((PlaylistSongRealmProxyInterface)object).realmGet$mAlbum();
        if (realmGet$mAlbum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
        } else {
            // An explicit null write is needed because a reused row may hold an older value, which
            // a null in the object must clear.
            Table.nativeSetNull(tableNativePtr, columnInfo.mAlbumIndex, rowIndex);
        }
        String realmGet$mYear = ((PlaylistSongRealmProxyInterface)object).realmGet$mYear();
        if (realmGet$mYear != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mYearIndex, rowIndex);
        }
        String realmGet$mGenre = ((PlaylistSongRealmProxyInterface)object).realmGet$mGenre();
        if (realmGet$mGenre != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mGenreIndex, rowIndex);
        }
        String realmGet$mSongName = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongName();
        if (realmGet$mSongName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSongNameIndex, rowIndex);
        }
        String realmGet$mArtist = ((PlaylistSongRealmProxyInterface)object).realmGet$mArtist();
        if (realmGet$mArtist != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mArtistIndex, rowIndex);
        }
        String realmGet$mFrameRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mFrameRate();
        if (realmGet$mFrameRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex);
        }
        String realmGet$mBitRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mBitRate();
        if (realmGet$mBitRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mBitRateIndex, rowIndex);
        }
        String realmGet$mChannel = ((PlaylistSongRealmProxyInterface)object).realmGet$mChannel();
        if (realmGet$mChannel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mChannelIndex, rowIndex);
        }
        String realmGet$mSongInfo = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongInfo();
        if (realmGet$mSongInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex);
        }
        String realmGet$mSongProperties = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongProperties();
        if (realmGet$mSongProperties != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex);
        }
        // For a reused row, the returned index is the existing row's index, not a new one.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with its setup done once per batch. Cache hits are skipped, so
     * an object that appears twice in the iterator is written only the first time.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PlaylistSong.class);
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistSongColumnInfo columnInfo = (PlaylistSongColumnInfo) realm.schema.getColumnInfo(PlaylistSong.class);
        long pkColumnIndex = table.getPrimaryKey();
        PlaylistSong object = null;
        while (objects.hasNext()) {
            object = (PlaylistSong) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((PlaylistSongRealmProxyInterface) object).realmGet$mUri();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                // Example: objects with mUri "x" and "y" where only "x" already exists. "x"
                // overwrites its row's fields, "y" gets a new row, and both row indexes land in
                // the cache.
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
                    }
                }
                cache.put(object, rowIndex);
                String realmGet$mAlbum = ((PlaylistSongRealmProxyInterface)object).realmGet$mAlbum();
                if (realmGet$mAlbum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAlbumIndex, rowIndex, realmGet$mAlbum);
                } else {
                    // Nulls clear stored values here, just as in the single-object form.
                    Table.nativeSetNull(tableNativePtr, columnInfo.mAlbumIndex, rowIndex);
                }
                String realmGet$mYear = ((PlaylistSongRealmProxyInterface)object).realmGet$mYear();
                if (realmGet$mYear != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mYearIndex, rowIndex, realmGet$mYear);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mYearIndex, rowIndex);
                }
                String realmGet$mGenre = ((PlaylistSongRealmProxyInterface)object).realmGet$mGenre();
                if (realmGet$mGenre != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mGenreIndex, rowIndex, realmGet$mGenre);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mGenreIndex, rowIndex);
                }
                String realmGet$mSongName = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongName();
                if (realmGet$mSongName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongNameIndex, rowIndex, realmGet$mSongName);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSongNameIndex, rowIndex);
                }
                String realmGet$mArtist = ((PlaylistSongRealmProxyInterface)object).realmGet$mArtist();
                if (realmGet$mArtist != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mArtistIndex, rowIndex, realmGet$mArtist);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mArtistIndex, rowIndex);
                }
                String realmGet$mFrameRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mFrameRate();
                if (realmGet$mFrameRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex, realmGet$mFrameRate);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFrameRateIndex, rowIndex);
                }
                String realmGet$mBitRate = ((PlaylistSongRealmProxyInterface)object).realmGet$mBitRate();
                if (realmGet$mBitRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mBitRateIndex, rowIndex, realmGet$mBitRate);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mBitRateIndex, rowIndex);
                }
                String realmGet$mChannel = ((PlaylistSongRealmProxyInterface)object).realmGet$mChannel();
                if (realmGet$mChannel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelIndex, rowIndex, realmGet$mChannel);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mChannelIndex, rowIndex);
                }
                String realmGet$mSongInfo = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongInfo();
                if (realmGet$mSongInfo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex, realmGet$mSongInfo);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSongInfoIndex, rowIndex);
                }
                String realmGet$mSongProperties = ((PlaylistSongRealmProxyInterface)object).realmGet$mSongProperties();
                if (realmGet$mSongProperties != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex, realmGet$mSongProperties);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSongPropertiesIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged PlaylistSong that holds the current values of a managed one. It returns
     * null when realmObject is null or currentDepth exceeds maxDepth, for example currentDepth 1
     * with maxDepth 0. The cache keeps one unmanaged copy per source, along with the smallest
     * depth at which that source was reached.
     */
    public static PlaylistSong createDetachedCopy(PlaylistSong realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PlaylistSong unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: a copy cached at minDepth 1 and reached again at depth 2 is returned
                // unchanged. If it is reached at depth 0 instead, it is refilled below and
                // minDepth becomes 0.
                return (PlaylistSong)cachedObject.object;
            } else {
                unmanagedObject = (PlaylistSong)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new copy is cached before its fields are set, recording the depth of this first
            // visit.
            unmanagedObject = new PlaylistSong();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mUri(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mUri());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mAlbum(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mAlbum());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mYear(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mYear());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mGenre(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mGenre());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mSongName(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mSongName());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mArtist(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mArtist());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mFrameRate(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mFrameRate());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mBitRate(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mBitRate());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mChannel(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mChannel());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mSongInfo(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mSongInfo());
        ((PlaylistSongRealmProxyInterface) unmanagedObject).realmSet$mSongProperties(((PlaylistSongRealmProxyInterface) realmObject).realmGet$mSongProperties());
        // The returned copy has no Realm or row, so later changes to the managed row do not reach
        // it.
        return unmanagedObject;
    }

    /**
     * Overwrites the ten optional fields of an existing managed row with the new object's values,
     * including nulls, which clear the cells. mUri is left out because copyOrUpdate found this row
     * by that same key.
     */
    static PlaylistSong update(Realm realm, PlaylistSong realmObject, PlaylistSong newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mAlbum(((PlaylistSongRealmProxyInterface) newObject).realmGet$mAlbum());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mYear(((PlaylistSongRealmProxyInterface) newObject).realmGet$mYear());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mGenre(((PlaylistSongRealmProxyInterface) newObject).realmGet$mGenre());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mSongName(((PlaylistSongRealmProxyInterface) newObject).realmGet$mSongName());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mArtist(((PlaylistSongRealmProxyInterface) newObject).realmGet$mArtist());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mFrameRate(((PlaylistSongRealmProxyInterface) newObject).realmGet$mFrameRate());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mBitRate(((PlaylistSongRealmProxyInterface) newObject).realmGet$mBitRate());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mChannel(((PlaylistSongRealmProxyInterface) newObject).realmGet$mChannel());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mSongInfo(((PlaylistSongRealmProxyInterface) newObject).realmGet$mSongInfo());
        ((PlaylistSongRealmProxyInterface) realmObject).realmSet$mSongProperties(((PlaylistSongRealmProxyInterface) newObject).realmGet$mSongProperties());
        // Returns the managed object that was passed in, now holding the new values.
        return realmObject;
    }

    /**
     * Exposes the state so that the static helpers can attach a Realm and a row to a freshly
     * constructed proxy.
     */
    @Override
    @SuppressWarnings("cast")
    public ProxyState realmGet$proxyState() {
        return (ProxyState)proxyState;
    }

    /**
     * Hashes database identity rather than field values: the Realm path, the table name and the
     * row index are combined with the usual 17 and 31 scheme. This uses the same three parts that
     * equals compares.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name contributes 0 instead of failing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. Index 5 gives 5, while index 4294967299 (2^32 +
        // 3) becomes 4294967298 after the XOR and 2 after the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * Realm path. Field values are never compared, and a plain PlaylistSong never equals a proxy
     * because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact getClass comparison rejects subclasses as well as unrelated types.
        if (o == null || getClass() != o.getClass()) return false;

        PlaylistSongRealmProxy aPlaylistSong = (PlaylistSongRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPlaylistSong.proxyState.getRealm$realm().getPath();
        // The comparison tolerates nulls: two null paths count as equal, but a null against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPlaylistSong.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after the two string checks have passed.
        if (proxyState.getRow$realm().getIndex() != aPlaylistSong.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
