/*
 * Stand-in for Realm's io.realm.RealmResults (see Realm): the objects a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm mRealm;

    RealmResults(Realm realm, List<E> objects) {
        super(objects);
        mRealm = realm;
    }

    /**
     * Always true, unlike Realm when empty.
     */
    public boolean deleteAllFromRealm() {
        mRealm.delete(this);
        clear();
        return true;
    }
}
