// Stand-in for Realm: the base of stored model classes; an object made by createObject can remove itself.
package io.realm;

public abstract class RealmObject {

    Realm realm;

    public RealmObject() {
    }

    public final void deleteFromRealm() {
        if (realm == null) throw new IllegalStateException("This object is not stored in a Realm.");
        realm.remove(this);
    }
}
