// Stand-in for Realm: the objects a query found, in the order they were created.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes every object here from the Realm; must run inside a transaction. */
    public boolean deleteAllFromRealm() {
        for (E row : rows) realm.remove(row);
        boolean any = !rows.isEmpty();
        rows.clear();
        return any;
    }
}
