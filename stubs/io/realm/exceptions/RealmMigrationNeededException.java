// Stands in for Realm Java 1.x (io.realm, an outside library not served here): an in-memory stand-in.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String detailMessage) {
        super(detailMessage + " (" + path + ")");
    }
}
