package com.alvovik.k9mailwidget.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public class ListVersionRecord extends RealmObject {

    int version;
    int id;

    public ListVersionRecord() {
    }

    public ListVersionRecord(int id, int version) {
        this.id = id;
        this.version = version;
    }

    public static void setVersion(int id, int version) {
        Realm realm = Realm.getDefaultInstance();
        realm.copyToRealmOrUpdate(new ListVersionRecord(id, version));
        realm.commitTransaction();
    }

    public static int getVersion(int id) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ListVersionRecord> set = realm.where(ListVersionRecord.class)
                .equalTo("id", id).findAll();

        return set.size() == 0 ? 0 : set.get(0).version;
    }

}
