package com.alvovik.k9mailwidget.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

public class ListVersionRecord extends RealmObject {

    int version;
    @PrimaryKey
    int id;

    public ListVersionRecord() {
    }

    public ListVersionRecord(int id, int version) {
        this.id = id;
        this.version = version;
    }

    /**
     * Inserts or overwrites the version stored for this id in its own transaction.
     */
    public static void setVersion(int id, int version) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(new ListVersionRecord(id, version));
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Opens and closes its own default realm instance on every call.
     */
    public static int getVersion(int id) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ListVersionRecord> set = realm.where(ListVersionRecord.class)
                .equalTo("id", id).findAll();

        // An id with no stored record reads as version 0.
        int version = set.size() == 0 ? 0 : set.get(0).version;
        realm.close();
        return version;
    }

}
