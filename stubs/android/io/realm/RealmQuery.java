// Stand-in for Realm: filters the stored objects of one class by field values read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final List<E> rows;

    RealmQuery(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            if (Objects.equals(read(row, fieldName), value)) kept.add(row);
        }
        return new RealmQuery<>(realm, kept);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Gives a fixed copy of the rows, unlike Realm, whose RealmResults stay live and reflect later
     * changes to the data.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, rows);
    }

    private static Object read(Object row, String fieldName) {
        Field field = Realm.field(row.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' not found in " + row.getClass().getSimpleName());
        }
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
