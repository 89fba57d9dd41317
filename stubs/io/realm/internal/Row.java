// Stands in for Realm Java 1.x (io.realm, an outside library not served here): an in-memory stand-in.
package io.realm.internal;

public interface Row {
    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);

    long getIndex();

    Table getTable();
}
