// Stands in for Realm Java 1.x (io.realm, an outside library not served here): an in-memory stand-in.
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
