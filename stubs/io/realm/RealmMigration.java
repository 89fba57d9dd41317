// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
