// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
package io.realm;

import io.realm.internal.Table;

import java.util.Arrays;
import java.util.List;

/**
 * Edits one store table during a migration and resets each added column in the existing rows.
 */
public class RealmObjectSchema {
    private final RealmStore store;
    private final String className;
    private final Table table;

    RealmObjectSchema(RealmStore store, String className, Table table) {
        this.store = store;
        this.className = className;
        this.table = table;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        RealmFieldType type = RealmStore.typeOf(fieldType);
        if (type == RealmFieldType.LIST || type == RealmFieldType.OBJECT) {
            throw new IllegalArgumentException("Use addRealmObjectField() or addRealmListField() instead: " + fieldName);
        }
        List<FieldAttribute> list = Arrays.asList(attributes);
        boolean key = list.contains(FieldAttribute.PRIMARY_KEY);
        if (key && table.getPrimaryKey() >= 0) {
            throw new IllegalArgumentException("A primary key is already defined for " + className);
        }
        long column = addColumn(type, fieldName, !fieldType.isPrimitive());
        if (key || list.contains(FieldAttribute.INDEXED)) {
            table.addSearchIndex(column);
        }
        if (key) {
            table.setPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        // objectSchema is ignored, so the column records no element class, whereas Realm links the
        // column to that class.
        addColumn(RealmFieldType.LIST, fieldName, false);
        return this;
    }

    public boolean hasField(String fieldName) {
        return table.getColumnIndex(fieldName) != -1;
    }

    public RealmObjectSchema removeField(String fieldName) {
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException(fieldName + " does not exist.");
        }
        if (table.getPrimaryKey() == column) {
            table.setPrimaryKey(null);
        }
        table.removeColumn(column);
        return this;
    }

    private long addColumn(RealmFieldType type, String fieldName, boolean nullable) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        long column = table.addColumn(type, fieldName, nullable);
        store.resetColumn(table, fieldName);
        return column;
    }
}
