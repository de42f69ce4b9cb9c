/*
 * Stand-in for K-9 Mail's message provider (content://com.fsck.k9.messageprovider/), which lives in
 * the K-9 app and can't be had here. It keeps the accounts and messages inserted into it
 * (accounts/, inbox_messages/) and answers the widget's queries: accounts/ and inbox_messages/ with
 * the asked columns (booleans as "true"/"false", as K-9 gives them), account_unread/N with the
 * number of unread messages of account N, counted from the stored messages.
 */
package com.fsck.k9.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class K9MessageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.fsck.k9.messageprovider";

    private static final String ACCOUNTS = "accounts";
    private static final String INBOX_MESSAGES = "inbox_messages";
    private static final String ACCOUNT_UNREAD = "account_unread";

    private final List<ContentValues> mAccounts = new ArrayList<>();
    private final List<ContentValues> mMessages = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // This stub needs no Realm.init, unlike Realm, whose getDefaultInstance throws before
        // init.
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        switch (segments.get(0)) {
            case ACCOUNTS:
                return rows(mAccounts, projection);
            case INBOX_MESSAGES:
                return rows(mMessages, projection);
            case ACCOUNT_UNREAD:
                int unread = 0;
                for (ContentValues message : mMessages) {
                    if (segments.get(1).equals(message.getAsString("accountNumber"))
                            && Boolean.parseBoolean(message.getAsString("unread"))) {
                        unread++;
                    }
                }
                MatrixCursor cursor = new MatrixCursor(new String[]{"unread"});
                cursor.addRow(new Object[]{unread});
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static Cursor rows(List<ContentValues> table, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues values : table) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                Object value = values.get(projection[i]);
                row[i] = value instanceof Boolean ? value.toString() : value;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table = ACCOUNTS.equals(uri.getPathSegments().get(0)) ? mAccounts : mMessages;
        table.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, table.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
