// Stand-in for Realm: a store of the app's model objects kept in memory for the life of the process, by class and primary key.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Realm defaultInstance = new Realm();

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    /** The store lives as long as the process: a closed instance holds nothing to release. */
    public void close() {
    }

    public synchronized void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("A transaction is already open.");
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("No transaction is open.");
        inTransaction = false;
    }

    public synchronized boolean isInTransaction() {
        return inTransaction;
    }

    /** Runs the work in a transaction; if it throws, the transaction is closed and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            synchronized (this) {
                inTransaction = false;
            }
            throw e;
        }
        commitTransaction();
    }

    /** A new object of the class with its @PrimaryKey field set; the key must not be in use. */
    public synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkTransaction();
        Field key = null;
        for (Class<?> c = clazz; c != null && key == null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) key = f;
            }
        }
        if (key == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        if (table.containsKey(primaryKeyValue)) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            key.setAccessible(true);
            key.set(object, primaryKeyValue);
            object.realm = this;
            table.put(primaryKeyValue, object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getSimpleName(), e);
        }
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject o : table.values()) rows.add(clazz.cast(o));
        }
        return new RealmQuery<>(this, rows);
    }

    synchronized void remove(RealmObject object) {
        checkTransaction();
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        if (table == null) return;
        for (Iterator<RealmObject> it = table.values().iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                object.realm = null;
            }
        }
    }

    /** The field of that name in the class or a superclass, made readable, or null. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private void checkTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
