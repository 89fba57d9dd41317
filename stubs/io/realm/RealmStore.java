// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// One store per Realm file path, kept for the life of the process. Its tables hold the model
// instances themselves, one per row, shared by every Realm instance and thread. Song and
// PlaylistSong go through their generated proxies, as Realm's mediator would.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Backs every Realm, DynamicRealm, RealmResults and managed RealmList of one file. open finds or
 * creates the store, and migrates it when the configured schema version is higher. table creates
 * each model class's table and binds it, so that the table's rows are the model objects
 * themselves. A single ReentrantLock marks the one write transaction, which create, delete and
 * deleteAll check through checkWrite.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Class<?>> PROXIES = new ConcurrentHashMap<>();

    final String path;
    final Map<String, Table> tables = new LinkedHashMap<>();
    final ImplicitTransaction transaction;
    final Realm home;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();
    private final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    private long schemaVersion;
    /** Bumped by every commit and every added or removed row; live results re-run on a change. */
    volatile long version;

    private RealmStore(RealmConfiguration configuration) {
        path = configuration.path;
        schemaVersion = configuration.schemaVersion;
        transaction = new ImplicitTransaction(path, tables);
        // The generated proxies' rows are bound to this instance, which is never closed.
        home = new Realm(configuration, this);
    }

    /** The store of the configuration's file; a store at an older version is migrated first. */
    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.path);
        if (store == null) {
            store = new RealmStore(configuration);
            STORES.put(configuration.path, store);
        } else if (store.schemaVersion > configuration.schemaVersion) {
            throw new IllegalArgumentException("Realm on disk is newer than the one specified: v"
                    + store.schemaVersion + " vs. v" + configuration.schemaVersion);
        } else if (store.schemaVersion < configuration.schemaVersion) {
            store.migrate(configuration);
        }
        return store;
    }

    private void migrate(RealmConfiguration configuration) {
        if (configuration.migration == null) {
            throw new RealmMigrationNeededException(path, "Realm on disk need to migrate from v"
                    + schemaVersion + " to v" + configuration.schemaVersion);
        }
        writeLock.lock();
        try {
            configuration.migration.migrate(new DynamicRealm(configuration, this), schemaVersion, configuration.schemaVersion);
            schemaVersion = configuration.schemaVersion;
            synchronized (columnInfos) {
                columnInfos.clear();
            }
            synchronized (tables) {
                for (Table table : tables.values()) {
                    if (table.getModelClass() != null) {
                        bind(table, table.getModelClass());
                    }
                }
            }
            version++;
        } finally {
            writeLock.unlock();
        }
    }

    // Schema

    /** The table of a model class, created (by the generated proxy when there is one) and bound on first use. */
    Table table(Class<?> clazz) {
        Class<?> cls = modelClass(clazz);
        String name = "class_" + cls.getSimpleName();
        synchronized (tables) {
            if (!transaction.hasTable(name)) {
                Class<?> proxy = proxyClass(cls);
                if (proxy != null) {
                    call(proxy, "initTable", new Class<?>[]{ImplicitTransaction.class}, transaction);
                } else {
                    Table table = transaction.getTable(name);
                    for (Field field : fields(cls)) {
                        RealmFieldType type = typeOf(field.getType());
                        boolean key = field.isAnnotationPresent(PrimaryKey.class);
                        long column = table.addColumn(type, field.getName(), !field.getType().isPrimitive()
                                && type != RealmFieldType.LIST && !field.isAnnotationPresent(Required.class));
                        if (key || field.isAnnotationPresent(Index.class)) {
                            table.addSearchIndex(column);
                        }
                        if (key) {
                            table.setPrimaryKey(field.getName());
                        }
                    }
                }
            }
            Table table = transaction.getTable(name);
            if (table.getModelClass() == null) {
                bind(table, cls);
            }
            return table;
        }
    }

    private void bind(final Table table, final Class<?> cls) {
        Map<String, Field> byName = new HashMap<>();
        for (Field field : fields(cls)) {
            long column = table.getColumnIndex(field.getName());
            // Only each field's column name and type, and the column count, are compared here;
            // Realm's own schema check also rejects a differing nullability or primary key.
            if (column == -1 || table.getColumnType(column) != typeOf(field.getType())) {
                throw new RealmMigrationNeededException(path, "Field '" + field.getName()
                        + "' is missing or of another type in " + cls.getSimpleName());
            }
            byName.put(field.getName(), field);
        }
        if (table.getColumnCount() != byName.size()) {
            throw new RealmMigrationNeededException(path, "Field count does not match - expected "
                    + byName.size() + " but was " + table.getColumnCount());
        }
        table.bind(cls, byName, () -> newRow(cls, table));
    }

    ColumnInfo columnInfo(Class<?> clazz) {
        Class<?> cls = modelClass(clazz);
        synchronized (columnInfos) {
            ColumnInfo info = columnInfos.get(cls);
            if (info == null) {
                table(cls);
                info = (ColumnInfo) call(proxyClass(cls), "validateTable", new Class<?>[]{ImplicitTransaction.class}, transaction);
                columnInfos.put(cls, info);
            }
            return info;
        }
    }

    /** A field added by a migration starts with its default value in every existing row. */
    void resetColumn(Table table, String name) {
        Class<?> cls = table.getModelClass();
        for (Field field : cls == null ? Collections.<Field>emptyList() : fields(cls)) {
            if (field.getName().equals(name)) {
                for (Object row : table.getRows()) {
                    set(field, row, field.getType() == RealmList.class ? new RealmList<RealmModel>(this)
                            : field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                }
            }
        }
    }

    // Transactions and listeners

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        writeLock.lock();
    }

    /** Ends the transaction, then tells the listeners of every observed result. */
    void commit() {
        checkWrite();
        version++;
        writeLock.unlock();
        List<RealmResults<?>> results;
        synchronized (observed) {
            results = new ArrayList<>(observed);
        }
        for (RealmResults<?> result : results) {
            result.notifyListeners();
        }
    }

    /** There is no rollback: the changes made so far stay. */
    void cancel() {
        version++;
        writeLock.unlock();
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void observe(RealmResults<?> results, boolean on) {
        synchronized (observed) {
            if (on) {
                observed.add(results);
            } else {
                observed.remove(results);
            }
        }
    }

    /** A Handler on the calling thread's Looper, or null when the thread has none. */
    static Handler handler() {
        Looper looper = Looper.myLooper();
        return looper == null ? null : new Handler(looper);
    }

    // Objects

    private Object newRow(Class<?> cls, Table table) throws ReflectiveOperationException {
        Class<?> proxy = proxyClass(cls);
        RealmObject object;
        if (proxy != null) {
            Constructor<?> constructor = proxy.getDeclaredConstructor(ColumnInfo.class);
            constructor.setAccessible(true);
            object = (RealmObject) constructor.newInstance(columnInfo(cls));
            ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
            // The proxy's Realm is the home instance, which is never closed, so closing the
            // caller's Realm leaves these objects readable, whereas Realm makes them fail once
            // their instance is closed.
            state.setRealm$realm(home);
            state.setRow$realm(new UncheckedRow(table, object));
        } else {
            object = (RealmObject) newInstance(cls);
        }
        object.realmStore = this;
        for (Field field : fields(cls)) {
            if (field.getType() == RealmList.class) {
                field.set(object, new RealmList<>(this));
            }
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    <E> E create(Class<E> clazz, boolean withKey, Object key) {
        checkWrite();
        Table table = table(clazz);
        long keyColumn = table.getPrimaryKey();
        if (withKey && keyColumn < 0) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        if (withKey && find(table, keyColumn, key) != null) {
            Table.throwDuplicatePrimaryKeyException(key);
        }
        Object row = table.addRow();
        if (withKey) {
            table.setValue(keyColumn, row, key);
        }
        version++;
        return (E) row;
    }

    /** Upserts by the primary key (inserts when there is none); the argument stays unmanaged. */
    @SuppressWarnings("unchecked")
    <E> E copyOrUpdate(E object, Map<Object, Object> cache) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmObject realmObject = (RealmObject) object;
        if (realmObject.realmStore == this) {
            if (realmObject.realmRemoved) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm.");
            }
            return object;
        }
        Class<?> cls = modelClass(object.getClass());
        Class<?> proxy = proxyClass(cls);
        if (proxy != null) {
            Object managed = call(proxy, "copyOrUpdate", new Class<?>[]{Realm.class, cls, boolean.class, Map.class},
                    home, object, true, cache);
            return (E) ((UncheckedRow) ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm()).getRowObject();
        }
        if (cache.containsKey(object)) {
            return (E) cache.get(object);
        }
        Table table = table(cls);
        long keyColumn = table.getPrimaryKey();
        // A class without a primary key gets a new row on every call here, whereas Realm's
        // copyToRealmOrUpdate throws IllegalArgumentException for such a class.
        Object target = keyColumn < 0 ? null : find(table, keyColumn, table.getValue(keyColumn, object));
        if (target == null) {
            target = create(cls, false, null);
        }
        cache.put(object, target);
        try {
            for (Field field : fields(cls)) {
                Object value = field.get(object);
                if (field.getType() == RealmList.class) {
                    RealmList<RealmModel> list = (RealmList<RealmModel>) field.get(target);
                    list.items.clear();
                    if (value != null) {
                        for (Object element : new ArrayList<Object>((RealmList<?>) value)) {
                            list.items.add((RealmModel) copyOrUpdate(element, cache));
                        }
                    }
                } else {
                    // A linked object (an OBJECT field) is stored as the same instance, so it may
                    // stay unmanaged, whereas Realm copies or updates it into the store as well.
                    field.set(target, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return (E) target;
    }

    /** A deep unmanaged copy, one copy per object (through the proxy for Song and PlaylistSong). */
    @SuppressWarnings("unchecked")
    Object detach(Object object, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Class<?> cls = modelClass(object.getClass());
        Class<?> proxy = proxyClass(cls);
        if (proxy != null) {
            return call(proxy, "createDetachedCopy", new Class<?>[]{cls, int.class, int.class, Map.class},
                    object, 0, Integer.MAX_VALUE, cache);
        }
        RealmObjectProxy.CacheData<RealmModel> done = cache.get(object);
        if (done != null) {
            return done.object;
        }
        try {
            RealmModel copy = (RealmModel) newInstance(cls);
            cache.put((RealmModel) object, new RealmObjectProxy.CacheData<>(0, copy));
            for (Field field : fields(cls)) {
                Object value = field.get(object);
                if (value instanceof RealmList) {
                    RealmList<RealmModel> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add((RealmModel) detach(element, cache));
                    }
                    value = list;
                }
                field.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void delete(Object object) {
        checkWrite();
        if (!table(object.getClass()).removeRow(object)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        removed(Collections.singletonList(object));
    }

    void deleteAll() {
        checkWrite();
        List<Table> all;
        synchronized (tables) {
            all = new ArrayList<>(tables.values());
        }
        for (Table table : all) {
            removed(table.clearRows());
        }
    }

    /** Marks the rows deleted and takes them out of every list that links to them. */
    @SuppressWarnings("unchecked")
    private void removed(List<Object> gone) {
        Set<Object> set = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        set.addAll(gone);
        for (Object object : gone) {
            ((RealmObject) object).realmRemoved = true;
        }
        List<Table> all;
        synchronized (tables) {
            all = new ArrayList<>(tables.values());
        }
        try {
            for (Table table : all) {
                Class<?> cls = table.getModelClass();
                for (Field field : cls == null ? Collections.<Field>emptyList() : fields(cls)) {
                    if (field.getType() == RealmList.class) {
                        for (Object row : table.getRows()) {
                            RealmList<?> list = (RealmList<?>) field.get(row);
                            if (list != null) {
                                list.items.removeIf(set::contains);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        version++;
    }

    // Reflection helpers

    private static Object find(Table table, long column, Object value) {
        for (Object row : table.getRows()) {
            if (RealmQuery.same(table.getValue(column, row), value)) {
                return row;
            }
        }
        return null;
    }

    /** The model class of a generated proxy (SongRealmProxy gives Song). */
    static Class<?> modelClass(Class<?> clazz) {
        return RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz;
    }

    /** io.realm.<Model>RealmProxy, or null when the model has none. */
    private static Class<?> proxyClass(Class<?> cls) {
        Class<?> proxy = PROXIES.get(cls);
        if (proxy == null) {
            try {
                proxy = Class.forName("io.realm." + cls.getSimpleName() + "RealmProxy", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                proxy = Void.class;
            }
            PROXIES.put(cls, proxy);
        }
        return proxy == Void.class ? null : proxy;
    }

    /** The persisted fields: neither static nor @Ignore. */
    static List<Field> fields(Class<?> cls) {
        List<Field> fields = FIELDS.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = cls; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(cls, fields);
        }
        return fields;
    }

    static RealmFieldType typeOf(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        } else if (type == long.class || type == int.class || type == short.class || type == byte.class
                || type == Long.class || type == Integer.class || type == Short.class || type == Byte.class) {
            return RealmFieldType.INTEGER;
        } else if (type == float.class || type == Float.class) {
            return RealmFieldType.FLOAT;
        } else if (type == double.class || type == Double.class) {
            return RealmFieldType.DOUBLE;
        } else if (type == String.class) {
            return RealmFieldType.STRING;
        } else if (type == byte[].class) {
            return RealmFieldType.BINARY;
        } else if (type == Date.class) {
            return RealmFieldType.DATE;
        } else if (type == RealmList.class) {
            return RealmFieldType.LIST;
        } else if (RealmModel.class.isAssignableFrom(type)) {
            return RealmFieldType.OBJECT;
        }
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type.getName());
    }

    private static Object newInstance(Class<?> cls) throws ReflectiveOperationException {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void set(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(Class<?> cls, String name, Class<?>[] types, Object... args) {
        try {
            return cls.getMethod(name, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
