// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
package io.realm.internal;

public interface Row {
    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);

    long getIndex();

    Table getTable();
}
