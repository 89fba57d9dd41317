// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store that manages this instance, or null while it is unmanaged. */
    transient RealmStore realmStore;
    /** Set once the row is deleted. */
    transient boolean realmRemoved;

    public final boolean isValid() {
        return !realmRemoved;
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.delete(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }
}
