// Stand-in for Realm Java 1.x (io.realm), which no registry here serves: an in-memory store with its API.
// Field names are the models' Java field names; numbers compare by value.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects equality conditions; evaluate tests every condition against each row of the model's
 * table in table order.
 */
public class RealmQuery<E extends RealmModel> {
    private interface Condition {
        boolean matches(Object row);
    }

    private final Realm realm;
    private final Table table;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.table = realm.store.table(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return compare(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return compare(fieldName, value, false);
    }

    public long count() {
        return evaluate().size();
    }

    /** Null when no row matches. */
    public Number max(String fieldName) {
        long column = column(fieldName);
        Long max = null;
        for (E row : evaluate()) {
            Object value = table.getValue(column, row);
            // Every value is read as a long, so a float or double maximum loses its fraction,
            // whereas Realm returns a Double for such fields.
            if (value != null && (max == null || ((Number) value).longValue() > max)) {
                max = ((Number) value).longValue();
            }
        }
        return max;
    }

    /** Null when no row matches. */
    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.store, this, false);
    }

    /** The first listener added to the result gets it once, as if loaded in the background. */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(realm.store, this, true);
    }

    /** The matching rows, in table order. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (Object row : table.getRows()) {
            boolean matches = true;
            for (Condition condition : conditions) {
                matches = matches && condition.matches(row);
            }
            if (matches) {
                rows.add((E) row);
            }
        }
        return rows;
    }

    private RealmQuery<E> compare(String fieldName, final Object value, final boolean equal) {
        final long column = column(fieldName);
        // A value whose type differs from the column's simply does not match here, whereas Realm
        // rejects the mismatched type with IllegalArgumentException.
        conditions.add(row -> same(table.getValue(column, row), value) == equal);
        return this;
    }

    private long column(String fieldName) {
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        return column;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
