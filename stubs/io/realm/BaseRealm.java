// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
package io.realm;

public abstract class BaseRealm {
    final long threadId;
    final RealmSchema schema;
    final RealmConfiguration configuration;
    final RealmStore store;
    boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.threadId = Thread.currentThread().getId();
        this.configuration = configuration;
        this.store = store;
        this.schema = new RealmSchema(store);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public String getPath() {
        return configuration.path;
    }
}
