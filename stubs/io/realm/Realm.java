// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// Instances are counted per thread and file; all of them share the file's RealmStore.
package io.realm;

import android.os.Handler;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one reference-counted instance per thread and file path over the file's shared RealmStore,
 * and forwards queries, transactions, object creation and copies to that store.
 */
public class Realm extends BaseRealm {
    private static volatile RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private int references;

    Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        RealmStore store = RealmStore.open(configuration);
        Map<String, Realm> instances = INSTANCES.get();
        Realm realm = instances.get(configuration.path);
        if (realm == null) {
            realm = new Realm(configuration, store);
            instances.put(configuration.path, realm);
        }
        realm.references++;
        return realm;
    }

    /** Closes the instance once every getDefaultInstance on this thread has been matched. */
    public void close() {
        if (!closed && --references == 0) {
            closed = true;
            INSTANCES.get().remove(getPath());
        }
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return store.table(clazz);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public void cancelTransaction() {
        checkIfValid();
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.inTransaction()) {
                // Changes made before the failure stay in the store, because cancel does not undo
                // them, whereas Realm rolls them back.
                store.cancel();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction at once on this thread; OnSuccess or OnError then runs on this thread's
     * Looper when it has one (under Robolectric: when the main looper idles), else at once.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        Runnable callback = null;
        try {
            executeTransaction(transaction);
            if (onSuccess != null) {
                callback = onSuccess::onSuccess;
            }
        } catch (final RuntimeException | Error e) {
            if (onError == null) {
                throw e;
            }
            callback = () -> onError.onError(e);
        }
        Handler handler = RealmStore.handler();
        if (callback != null && handler != null) {
            handler.post(callback);
        } else if (callback != null) {
            callback.run();
        }
        return new RealmAsyncTask();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return store.create(clazz, false, null);
    }

    /** Used by the generated proxies; the key must not exist yet. */
    <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return store.create(clazz, true, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        store.checkWrite();
        return store.copyOrUpdate(object, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        // Nothing here checks that each object is managed and still valid before it is copied,
        // which Realm does.
        checkIfValid();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add((E) store.detach(object, cache));
        }
        return copies;
    }

    public void deleteAll() {
        checkIfValid();
        store.deleteAll();
    }
}
