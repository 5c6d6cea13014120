// Stand-in for Firebase Realtime Database: an in-memory tree in this process, with child listeners called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps the whole database in this process's memory as a tree of key-ordered maps, with no server,
 * syncing, offline persistence or security rules as in the Firebase client. Data is gone when the
 * process ends, and no other device or process sees it. update takes the children of each listened
 * location on or under the written path, applies the writes, then posts the differences to those
 * listeners on the main looper as added, removed, changed and moved events.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Integer-like keys first, in numeric order, then the other keys as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Query.Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private int pushSequence;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** Hex time then a sequence number, so keys sort in creation order. */
    synchronized String newPushKey() {
        // Unlike Firebase's 20-character keys of encoded time plus random characters, these keys
        // are hex milliseconds and a counter. A second key in the same millisecond ends in 00001,
        // and the max against lastPushTime keeps keys rising if the clock steps back.
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushSequence = now == lastPushTime ? pushSequence + 1 : 0;
        lastPushTime = now;
        return String.format("-%012x%05x", now, pushSequence);
    }

    synchronized void update(List<String> path, Map<String, Object> values) {
        List<Query.Registration> affected = new ArrayList<>();
        List<Map<String, Object>> before = new ArrayList<>();
        for (Query.Registration r : registrations) {
            if (related(r.query.path, path)) {
                affected.add(r);
                before.add(childrenAt(r.query.path));
            }
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            List<String> target = new ArrayList<>(path);
            target.addAll(Query.split(e.getKey()));
            write(target, e.getValue());
        }
        for (int i = 0; i < affected.size(); i++) {
            announce(affected.get(i), before.get(i), childrenAt(affected.get(i).query.path));
        }
    }

    synchronized void register(Query.Registration r) {
        registrations.add(r);
        Map<String, Object> now = childrenAt(r.query.path);
        List<String> order = r.query.order(now);
        post(r, () -> {
            String previous = null;
            for (String key : order) {
                r.listener.onChildAdded(new DataSnapshot(now.get(key)), previous);
                previous = key;
            }
        });
    }

    synchronized void unregister(List<String> path, ChildEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(path));
    }

    private synchronized boolean registered(Query.Registration r) {
        return registrations.contains(r);
    }

    private void announce(Query.Registration r, Map<String, Object> before, Map<String, Object> after) {
        List<String> oldOrder = r.query.order(before);
        List<String> newOrder = r.query.order(after);
        List<Runnable> events = new ArrayList<>();
        for (String key : oldOrder) {
            if (!after.containsKey(key)) {
                DataSnapshot s = new DataSnapshot(before.get(key));
                events.add(() -> r.listener.onChildRemoved(s));
            }
        }
        for (int i = 0; i < newOrder.size(); i++) {
            String key = newOrder.get(i);
            String previous = i == 0 ? null : newOrder.get(i - 1);
            DataSnapshot s = new DataSnapshot(after.get(key));
            if (!before.containsKey(key)) {
                events.add(() -> r.listener.onChildAdded(s, previous));
            } else if (!before.get(key).equals(after.get(key))) {
                events.add(() -> r.listener.onChildChanged(s, previous));
                int old = oldOrder.indexOf(key);
                String oldPrevious = old <= 0 ? null : oldOrder.get(old - 1);
                if (r.query.orderBy != null && !Objects.equals(oldPrevious, previous)) {
                    events.add(() -> r.listener.onChildMoved(s, previous));
                }
            }
        }
        if (!events.isEmpty()) post(r, () -> { for (Runnable e : events) e.run(); });
    }

    /** A copy of the children under path, or an empty map when nothing is there. */
    private Map<String, Object> childrenAt(List<String> path) {
        Object node = root;
        for (String k : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
        }
        return out;
    }

    /** Sets the value at path; null (or an empty map) removes it and any parents left empty. */
    @SuppressWarnings("unchecked")
    private void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) copy(value));
            return;
        }
        Object stored = copy(value);
        List<TreeMap<String, Object>> chain = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            chain.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (stored == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(path.get(i), next);
            }
            node = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (stored != null) {
            node.put(last, stored);
            return;
        }
        node.remove(last);
        for (int i = chain.size() - 1; i >= 0 && node.isEmpty(); i--) {
            chain.get(i).remove(path.get(i));
            node = chain.get(i);
        }
    }

    /** Maps become key-ordered trees without null entries; other values are kept as written. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object v = copy(e.getValue());
            if (v != null) out.put(String.valueOf(e.getKey()), v);
        }
        return out.isEmpty() ? null : out;
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static Long asInt(String key) {
        if (!key.matches("-?[0-9]{1,10}")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    /** Runs the calls on the main looper unless their listener was removed meanwhile. */
    private void post(Query.Registration r, Runnable calls) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registered(r)) calls.run();
        });
    }
}
