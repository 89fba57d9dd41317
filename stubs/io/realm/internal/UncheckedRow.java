// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// A row is the stored model instance itself; the row index is its current position in the table.
package io.realm.internal;

public class UncheckedRow implements Row {
    private final Table table;
    private final Object row;

    public UncheckedRow(Table table, Object row) {
        this.table = table;
        this.row = row;
    }

    /** Stand-in plumbing: the stored instance behind this row. */
    public Object getRowObject() {
        return row;
    }

    @Override
    public String getString(long columnIndex) {
        return (String) table.getValue(columnIndex, row);
    }

    @Override
    public void setString(long columnIndex, String value) {
        table.setValue(columnIndex, row, value);
    }

    @Override
    public void setNull(long columnIndex) {
        table.setValue(columnIndex, row, null);
    }

    @Override
    public long getIndex() {
        return table.indexOf(row);
    }

    @Override
    public Table getTable() {
        return table;
    }
}
