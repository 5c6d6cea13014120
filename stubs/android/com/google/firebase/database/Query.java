// Stand-in for Firebase Realtime Database: a location in the in-memory tree, optionally ordered by one child's value.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    final String orderBy;

    Query(FirebaseDatabase db, List<String> path, String orderBy) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key);
    }

    /** onChildAdded is called on the main looper for each present child in order, then for each new one. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(new Registration(this, listener));
        return listener;
    }

    /** The listener gets no more calls for this location, also none already on their way. */
    public void removeEventListener(ChildEventListener listener) {
        db.unregister(path, listener);
    }

    /** Keys of children in this query's order: by key, or by the orderBy child's value then key. */
    List<String> order(Map<String, Object> children) {
        List<String> keys = new ArrayList<>(children.keySet());
        keys.sort((a, b) -> {
            int c = orderBy == null ? 0 : compareValues(valueOf(children.get(a)), valueOf(children.get(b)));
            return c != 0 ? c : FirebaseDatabase.KEY_ORDER.compare(a, b);
        });
        return keys;
    }

    private Object valueOf(Object child) {
        return child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
    }

    /** Missing values first, then false, true, numbers, strings, and maps last. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>(Arrays.asList(path.split("/")));
        out.removeIf(String::isEmpty);
        return out;
    }

    static final class Registration {
        final Query query;
        final ChildEventListener listener;

        Registration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
