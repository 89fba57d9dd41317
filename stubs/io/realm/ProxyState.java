// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// Holds the Realm and row a generated proxy reads and writes through.
package io.realm;

import io.realm.internal.Row;

public final class ProxyState<E extends RealmModel> {
    private BaseRealm realm;
    private Row row;

    /** The Realm and row are set right after construction; the arguments are not needed here. */
    public ProxyState(Class<? extends RealmModel> clazz, E model) {
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }

    public void setRealm$realm(BaseRealm realm) {
        this.realm = realm;
    }

    public Row getRow$realm() {
        return row;
    }

    public void setRow$realm(Row row) {
        this.row = row;
    }
}
