// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// Unmanaged (new RealmList<>()) or managed (a model's list field in a store). A managed list only
// changes inside a transaction, rejects null, and stores an unmanaged element by its primary key.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    private final RealmStore store;

    public RealmList() {
        store = null;
    }

    RealmList(RealmStore store) {
        this.store = store;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, managed(object));
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
    }

    @Override
    public E remove(int location) {
        if (store != null) {
            store.checkWrite();
        }
        return items.remove(location);
    }

    /** Copies the source first, so a list can be added to itself. */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        return super.addAll(new ArrayList<E>(collection));
    }

    private E managed(E object) {
        if (store == null) {
            return object;
        }
        store.checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        return store.copyOrUpdate(object, new IdentityHashMap<Object, Object>());
    }
}
