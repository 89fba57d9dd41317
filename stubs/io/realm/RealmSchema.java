// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
package io.realm;

import io.realm.internal.ColumnInfo;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** Null when the class is not in the schema. */
    public RealmObjectSchema get(String className) {
        String name = "class_" + className;
        return store.transaction.hasTable(name) ? new RealmObjectSchema(store, className, store.transaction.getTable(name)) : null;
    }

    public RealmObjectSchema create(String className) {
        String name = "class_" + className;
        if (store.transaction.hasTable(name)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        return new RealmObjectSchema(store, className, store.transaction.getTable(name));
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return store.columnInfo(clazz);
    }
}
