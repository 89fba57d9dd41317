// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// The transaction has already run when executeTransactionAsync returns it, so there is nothing
// left to cancel; the app never uses the returned task.
package io.realm;

public final class RealmAsyncTask {
    RealmAsyncTask() {
    }
}
