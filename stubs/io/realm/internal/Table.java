// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// A table keeps its column metadata and its rows. Once bound to a model class, each row is the
// model instance itself and a cell is that instance's Java field of the column's name.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    private static final Map<Long, Table> POINTERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);

    private static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        boolean indexed;
        Field field;

        Column(String name, RealmFieldType type, boolean nullable) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
        }
    }

    private final String name;
    private final long pointer = NEXT_POINTER.getAndIncrement();
    private final List<Column> columns = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private String primaryKey;
    private volatile Class<?> modelClass;
    private volatile Map<String, Field> fields;
    private volatile Callable<Object> rowFactory;

    Table(String name) {
        this.name = name;
        POINTERS.put(pointer, this);
    }

    public String getName() {
        return name;
    }

    public long getNativeTablePointer() {
        return pointer;
    }

    public synchronized long addColumn(RealmFieldType type, String name, boolean isNullable) {
        Column column = new Column(name, type, isNullable);
        column.field = fields == null ? null : fields.get(name);
        columns.add(column);
        return columns.size() - 1;
    }

    public synchronized void removeColumn(long columnIndex) {
        columns.remove((int) columnIndex);
    }

    public synchronized long getColumnCount() {
        return columns.size();
    }

    public synchronized String getColumnName(long columnIndex) {
        return columns.get((int) columnIndex).name;
    }

    public synchronized RealmFieldType getColumnType(long columnIndex) {
        return columns.get((int) columnIndex).type;
    }

    public synchronized boolean isColumnNullable(long columnIndex) {
        return columns.get((int) columnIndex).nullable;
    }

    /** -1 when there is no such column. */
    public synchronized long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void addSearchIndex(long columnIndex) {
        columns.get((int) columnIndex).indexed = true;
    }

    public synchronized boolean hasSearchIndex(long columnIndex) {
        return columns.get((int) columnIndex).indexed;
    }

    /** A null name removes the primary key. */
    public synchronized void setPrimaryKey(String columnName) {
        primaryKey = columnName;
    }

    /** -2 when the table has no primary key. */
    public synchronized long getPrimaryKey() {
        return primaryKey == null ? -2 : getColumnIndex(primaryKey);
    }

    public long findFirstNull(long columnIndex) {
        return findFirst(columnIndex, null);
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    public UncheckedRow getUncheckedRow(long rowIndex) {
        synchronized (this) {
            return new UncheckedRow(this, rows.get((int) rowIndex));
        }
    }

    // Stand-in plumbing for io.realm: binding to a model class, rows and cells.

    /** Binds the columns to the model's fields (by name); rowFactory makes a new stored row. */
    public synchronized void bind(Class<?> modelClass, Map<String, Field> fields, Callable<Object> rowFactory) {
        for (Column column : columns) {
            column.field = fields.get(column.name);
        }
        this.fields = fields;
        this.rowFactory = rowFactory;
        this.modelClass = modelClass;
    }

    /** The bound model class, or null while the table is known only by the schema. */
    public Class<?> getModelClass() {
        return modelClass;
    }

    /** A snapshot of the rows in table order. */
    public synchronized List<Object> getRows() {
        return new ArrayList<>(rows);
    }

    public Object addRow() {
        Object row;
        try {
            row = rowFactory.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create a row of " + name, e);
        }
        synchronized (this) {
            rows.add(row);
        }
        return row;
    }

    public synchronized boolean removeRow(Object row) {
        long index = indexOf(row);
        if (index == -1) {
            return false;
        }
        rows.remove((int) index);
        return true;
    }

    /** Removes every row and gives them back. */
    public synchronized List<Object> clearRows() {
        List<Object> removed = new ArrayList<>(rows);
        rows.clear();
        return removed;
    }

    /** The current position of the row (compared by identity), or -1. */
    public synchronized long indexOf(Object row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    public Object getValue(long columnIndex, Object row) {
        Field field = field(columnIndex);
        try {
            return field == null ? null : field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setValue(long columnIndex, Object row, Object value) {
        Field field = field(columnIndex);
        try {
            if (field != null) {
                field.set(row, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Field field(long columnIndex) {
        return columns.get((int) columnIndex).field;
    }

    private long findFirst(long columnIndex, Object value) {
        List<Object> snapshot = getRows();
        for (int i = 0; i < snapshot.size(); i++) {
            Object cell = getValue(columnIndex, snapshot.get(i));
            if (value == null ? cell == null : value.equals(cell)) {
                return i;
            }
        }
        return -1;
    }

    // The native calls of the generated proxies, resolved through the table pointer.

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return POINTERS.get(nativeTablePtr).findFirstString(columnIndex, value);
    }

    /** Adds the given number of rows and returns the index of the first one. */
    public static long nativeAddEmptyRow(long nativeTablePtr, long rows) {
        Table table = POINTERS.get(nativeTablePtr);
        long first = -1;
        for (long i = 0; i < rows; i++) {
            long index = table.indexOf(table.addRow());
            first = first == -1 ? index : first;
        }
        return first;
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value) {
        Table table = POINTERS.get(nativeTablePtr);
        table.setValue(columnIndex, table.getUncheckedRow(rowIndex).getRowObject(), value);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex) {
        nativeSetString(nativeTablePtr, columnIndex, rowIndex, null);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmPrimaryKeyConstraintException("Value already exists: " + value);
    }
}
