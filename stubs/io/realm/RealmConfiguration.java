// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Holds the file path, schema version and migration that RealmStore.open reads to find the shared
 * store or to migrate it.
 */
public class RealmConfiguration {
    /** The Realm file: the app's files dir plus the file name. It names the store. */
    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(String path, long schemaVersion, RealmMigration migration) {
        this.path = path;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {
        private final File folder;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            folder = context.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, "default.realm").getAbsolutePath(), schemaVersion, migration);
        }
    }
}
