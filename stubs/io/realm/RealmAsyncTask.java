// Stands in for Realm Java 1.x (io.realm, an outside library not served here): an in-memory stand-in.
// The transaction has already run when executeTransactionAsync returns it, so there is nothing
// left to cancel; the app never uses the returned task.
package io.realm;

public final class RealmAsyncTask {
    RealmAsyncTask() {
    }
}
