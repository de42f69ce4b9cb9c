/*
 * Stand-in for Realm's io.realm.RealmQuery (see Realm): filters the objects of one class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final List<E> mObjects;

    RealmQuery(Realm realm, List<E> objects) {
        mRealm = realm;
        mObjects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        List<E> matching = new ArrayList<>();
        for (E object : mObjects) {
            // A null value throws here on unboxing, unlike Realm, which matches null fields.
            if (Long.valueOf(value).equals(Realm.readField(object, fieldName))) {
                matching.add(object);
            }
        }
        return new RealmQuery<>(mRealm, matching);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, mObjects);
    }
}
