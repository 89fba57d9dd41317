// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// Only handed to RealmMigration.migrate, for its schema.
package io.realm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
