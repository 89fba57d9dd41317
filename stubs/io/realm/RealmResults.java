// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// Live: after a commit (or an added or deleted row) it re-runs its query. Iteration walks a
// snapshot. Listeners run after each commit on the Looper of the thread that added them (posted,
// so under Robolectric when that looper idles), or at once on the committing thread when the
// adding thread had no Looper.
package io.realm;

import android.os.Handler;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private static final class Listener {
        final RealmChangeListener<?> listener;
        final Handler handler;
        final AtomicBoolean posted = new AtomicBoolean();

        Listener(RealmChangeListener<?> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }

    private final RealmStore store;
    private final RealmQuery<E> query;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean loadPending;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(RealmStore store, RealmQuery<E> query, boolean async) {
        this.store = store;
        this.query = query;
        this.loadPending = async;
    }

    private synchronized List<E> rows() {
        long version = store.version;
        if (rows == null || version != rowsVersion) {
            rows = Collections.unmodifiableList(query.evaluate());
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        for (Listener added : listeners) {
            if (added.listener == listener) {
                return;
            }
        }
        Listener added = new Listener(listener, RealmStore.handler());
        listeners.add(added);
        store.observe(this, true);
        if (loadPending) {
            loadPending = false;
            deliver(added);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        for (Listener added : listeners) {
            if (added.listener == listener) {
                listeners.remove(added);
            }
        }
        if (listeners.isEmpty()) {
            store.observe(this, false);
        }
    }

    public void removeChangeListeners() {
        listeners.clear();
        store.observe(this, false);
    }

    public boolean deleteAllFromRealm() {
        store.checkWrite();
        List<E> all = rows();
        for (E object : all) {
            store.delete(object);
        }
        return !all.isEmpty();
    }

    void notifyListeners() {
        for (Listener listener : listeners) {
            deliver(listener);
        }
    }

    /** One pending call per listener at a time; a listener removed before it runs is not called. */
    @SuppressWarnings("unchecked")
    private void deliver(final Listener added) {
        if (added.handler == null) {
            ((RealmChangeListener<RealmResults<E>>) added.listener).onChange(this);
        } else if (added.posted.compareAndSet(false, true)) {
            added.handler.post(() -> {
                added.posted.set(false);
                if (listeners.contains(added)) {
                    ((RealmChangeListener<RealmResults<E>>) added.listener).onChange(this);
                }
            });
        }
    }
}
