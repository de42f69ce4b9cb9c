package com.alvovik.k9mailwidget.model;

import android.database.Cursor;
import android.os.Bundle;
import android.util.LongSparseArray;

import androidx.databinding.Bindable;

import com.alvovik.k9mailwidget.AppController;
import com.alvovik.k9mailwidget.BR;

/**
 * Accounts are cached by id in sAccounts, so every lookup for the same id returns one shared,
 * observable instance.
 */
public class Account extends IdObject {

    private static final String KEY_ID = "accountNumber";
    private static final String KEY_NAME = "accountName";
    private static final String KEY_COLOR = "accountColor";
    private static final String KEY_UUID = "accountUuid";

    private static LongSparseArray<Account> sAccounts;

    private String mName;
    private int mUnreadCount;
    private int mColor;
    private String mUuid;

    private Account(long id, String name, int color, String uuid) {
        super(id);
        mName = name;
        mColor = color;
        mUuid = uuid;
    }

    @Bindable
    public String getName() {
        return mName;
    }

    @Bindable
    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
        notifyPropertyChanged(BR.unreadCount);
    }


    private void setName(String name) {
        // Notifies only on a real change. A null current name is always replaced and notified.
        if(mName != null && mName.equals(name)) {
            return;
        }

        mName = name;
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public int getColor() {
        return mColor;
    }

    private void setColor(int color) {
        if(mColor == color) {
            return;
        }

        mColor = color;
        notifyPropertyChanged(BR.color);
    }

    public String getUuid() {
        return mUuid;
    }

    /**
     * Unlike the other setters this one does not notify, because uuid is not bindable.
     */
    private void setUuid(String uuid) {
        mUuid = uuid;
    }

    Bundle getBundle() {
        Bundle bundle = new Bundle();

        bundle.putLong(KEY_ID, getId());
        bundle.putString(KEY_NAME, mName);
        bundle.putInt(KEY_COLOR, mColor);
        bundle.putString(KEY_UUID, mUuid);

        return bundle;
    }

    public static Account getModel(Bundle bundle) {
        final long id = bundle.getLong(KEY_ID);
        final String name = bundle.getString(KEY_NAME);
        final int color = bundle.getInt(KEY_COLOR);
        final String uuid = bundle.getString(KEY_UUID);

        // Created lazily on first use. This class never removes entries, so cached accounts live
        // as long as the class.
        if(sAccounts == null) {
            sAccounts = new LongSparseArray<>();
        }

        // An existing instance is updated in place, so bound views and Mail callbacks keep
        // observing the same object.
        Account tmp = sAccounts.get(id);
        if(tmp == null) {
            tmp = new Account(id, name, color, uuid);
            sAccounts.put(id, tmp);
        } else {
            tmp.setName(name);
            tmp.setColor(color);
            tmp.setUuid(uuid);
        }

        return tmp;
    }

    public static Account fromCursor(Cursor cursor) {
        final long id = cursor.getLong(cursor.getColumnIndex(KEY_ID));
        final String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
        final int color = cursor.getInt(cursor.getColumnIndex(KEY_COLOR));
        final String uuid = cursor.getString(cursor.getColumnIndex(KEY_UUID));

        if(sAccounts == null) {
            sAccounts = new LongSparseArray<>();
        }

        final Account tmp = sAccounts.get(id);
        if(tmp == null) {
            Account account = new Account(id, name, color, uuid);
            sAccounts.put(id, account);
            return account;
        }

        // Updates to a cached instance fire property notifications and are handed to
        // AppController.runOnUiThread. The returned object may still hold the old values when this
        // returns.
        AppController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tmp.setName(name);
                tmp.setColor(color);
                tmp.setUuid(uuid);
            }
        });

        return tmp;
    }

    /**
     * Returns a copy that is not in the cache and has no callbacks. Its unread count starts at 0.
     */
    public static Account clone(Account account) {
        return new Account(account.getId(), account.mName, account.mColor, account.mUuid);
    }

    /**
     * fromCursor looks up each of these columns by name, so the query must project all of them.
     */
    public static String[] getProjection() {
        return new String[]{KEY_ID, KEY_NAME, KEY_COLOR, KEY_UUID};
    }
}
