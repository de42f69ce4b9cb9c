package com.alvovik.k9mailwidget.model;

import com.alvovik.k9mailwidget.activity.ThrowableHandlerActivity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stored snapshot of the last seen mail ids and unread flags, used to detect whether the mail list
 * has changed.
 */
public class MailRecord extends RealmObject {

    @PrimaryKey
    private long id;
    private boolean unread;

    public MailRecord() {
    }

    private static void update(final List<Mail> mails) {
        Realm defaultRealm = Realm.getDefaultInstance();
        defaultRealm.beginTransaction();
        // The old snapshot is cleared and committed before the new records are written in a
        // separate transaction.
        defaultRealm.where(MailRecord.class).findAll().deleteAllFromRealm();
        defaultRealm.commitTransaction();

        defaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for(int i = 0; i < mails.size(); i++) {
                    Mail mail = mails.get(i);

                    // A failing insert, such as a duplicate mail id hitting the primary key, is
                    // passed to ThrowableHandlerActivity and the loop goes on with the next mail.
                    try {
                        MailRecord record =
                                realm.createObject(MailRecord.class, mail.getId());
                        record.unread = mail.isUnread();
                    }catch (Throwable e) {
                        ThrowableHandlerActivity.throwThrowable(e);
                    }
                }
            }
        });
        defaultRealm.close();
    }

    private static List<MailRecord> convertMails(List<Mail> mails) {
        List<MailRecord> records = new ArrayList<>(mails.size());
        for(int i = 0; i < mails.size(); i++) {
            Mail mail = mails.get(i);
            MailRecord record = new MailRecord();
            record.id = mail.getId();
            record.unread = mail.isUnread();
            records.add(record);
        }

        return records;
    }

    /**
     * Returns true only when the snapshot holds the same ids and unread flags, in any order. On
     * any difference it replaces the snapshot with mails and returns false.
     */
    public static boolean matches(List<Mail> mails) {
        List<MailRecord> records = select();
        if(records.size() != mails.size()) {
            update(mails);
            return false;
        }

        // Both lists are sorted by id so their records can be compared pairwise whatever order the
        // input came in.
        Collections.sort(records, new MailRecordComparator());
        List<MailRecord> records2 = convertMails(mails);
        Collections.sort(records2, new MailRecordComparator());

        for(int i = 0; i < records.size(); i++) {
            MailRecord first = records.get(i);
            MailRecord second = records2.get(i);

            if(second.id != first.id ||
                    second.unread != first.unread) {
                update(mails);
                return false;
            }
        }
        return true;
    }

    private static List<MailRecord> select() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MailRecord> results = realm
                .where(MailRecord.class).findAll();

        List<MailRecord> list = new ArrayList<>(results.size());
        for(MailRecord mailRecord : results) {
            list.add(realm.copyFromRealm(mailRecord)); // stays readable once the realm is closed
        }

        realm.close();
        return list;
    }

    private static class MailRecordComparator implements Comparator<MailRecord> {

        @Override
        public int compare(MailRecord lhs, MailRecord rhs) {
            // Compares the ids explicitly instead of subtracting, because subtracting long ids
            // could overflow the int result.
            if(lhs.id > rhs.id) {
                return 1;
            }else if(lhs.id < rhs.id) {
                return -1;
            }

            return 0;
        }
    }
}
