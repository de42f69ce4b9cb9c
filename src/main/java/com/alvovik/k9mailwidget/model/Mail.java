package com.alvovik.k9mailwidget.model;

import android.database.Cursor;
import android.os.Bundle;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.utils.Utils;

import java.util.List;

/**
 * Observable mail built from a cursor row or restored from a Bundle. Its inbox color follows the
 * color of its account.
 */
public class Mail extends BaseObservable {

    private static final String KEY_ID = "_id";
    private static final String KEY_RECEIVE_TIME = "date";
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_HAS_ATTACHMENTS = "hasAttachments";
    private static final String KEY_SENDER = "sender";
    private static final String KEY_UNREAD = "unread";
    private static final String KEY_PREVIEW = "preview";
    private static final String KEY_ACCOUNT = "accountNumber";
    private static final String KEY_URI = "uri";
    private static final String KEY_FORWARDED = "forwarded";
    private static final String KEY_ANSWERED = "answered";

    private long mId;
    private long mReceiveTime;
    private String mSubject;
    private String mSender;
    private boolean mUnread;
    private String mPreview;
    private Account mAccount;
    private boolean mHasAttachments;
    private String mUri;

    // Re-notifies the inbox color when the account color changes
    private OnPropertyChangedCallback mOnPropertyChangedCallback = new OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if(propertyId == BR.color) {
                notifyPropertyChanged(BR.inboxColor);
            }
        }
    };

    private Mail(long id, long receiveTime, String subject, String sender, Account account,
                    String preview, boolean unread, boolean hasAttachments, String uri) {
        mId = id;
        mUri = uri;
        mReceiveTime = receiveTime;
        mSubject = subject;
        mSender = sender;
        // Goes through setAccount so the color callback gets registered on the account.
        setAccount(account);
        mPreview = preview;
        mUnread = unread;
        mHasAttachments = hasAttachments;
    }

    public long getId() {
        return mId;
    }

    public long getReceiveTime() {
        return mReceiveTime;
    }

    public String getUri() {
        return mUri;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getSender() {
        return mSender;
    }

    public Account getAccount() {
        return mAccount;
    }

    /**
     * Returns -1 when there is no account, the same value fromCursor treats as meaning no account.
     */
    public long getAccountId() {
        return mAccount == null ? -1 : mAccount.getId();
    }

    @Bindable
    public int getInboxColor() {
        // Returns 0 when there is no account.
        return mAccount == null ? 0 : mAccount.getColor();
    }

    public String getPreview() {
        return mPreview;
    }

    @Bindable
    public boolean isUnread() {
        return mUnread;
    }

    public boolean isHasAttachments() {
        return mHasAttachments;
    }

    /**
     * Moves the color callback from the old account to the new one. Assigning the same account
     * does nothing, so the callback is never registered twice.
     */
    private void setAccount(Account account) {
        if(mAccount == account) {
            return;
        }

        if(mAccount != null) {
            mAccount.removeOnPropertyChangedCallback(mOnPropertyChangedCallback);
        }

        mAccount = account;
        if(mAccount != null) {
            mAccount.addOnPropertyChangedCallback(mOnPropertyChangedCallback);
        }
    }

    private void setUnread(boolean unread) {
        if(mUnread == unread) {
           return;
        }

        mUnread = unread;
        notifyPropertyChanged(BR.unread);
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_PREVIEW, mPreview);
        bundle.putString(KEY_SUBJECT, mSubject);
        bundle.putBoolean(KEY_UNREAD, mUnread);
        bundle.putLong(KEY_ID, mId);
        bundle.putLong(KEY_RECEIVE_TIME, mReceiveTime);
        bundle.putString(KEY_SENDER, mSender);
        // A missing account is stored as a null bundle, which getModel reads back as no account.
        bundle.putBundle(KEY_ACCOUNT, mAccount == null ? null : mAccount.getBundle());
        bundle.putBoolean(KEY_HAS_ATTACHMENTS, mHasAttachments);
        bundle.putString(KEY_URI, mUri);

        return bundle;
    }

    private static Mail getModel(Bundle bundle) {
        final long id = bundle.getLong(KEY_ID);
        final boolean unread = bundle.getBoolean(KEY_UNREAD);
        // Restores the account through Account.getModel, so the mail gets the cached shared
        // instance for that id, updated with the bundled fields.
        final Account account = bundle.getBundle(KEY_ACCOUNT) == null ? null :
                Account.getModel(bundle.getBundle(KEY_ACCOUNT));
        final String preview = bundle.getString(KEY_PREVIEW);
        final String subject = bundle.getString(KEY_SUBJECT);
        final long receiveTime = bundle.getLong(KEY_RECEIVE_TIME);
        final String sender = bundle.getString(KEY_SENDER);
        final String uri = bundle.getString(KEY_URI);
        final boolean hasAttachments = bundle.getBoolean(KEY_HAS_ATTACHMENTS);

        return new Mail(id, receiveTime, subject, sender, account, preview,
                unread, hasAttachments, uri);
    }

    public static Mail fromCursor(Cursor cursor, List<Account> accounts) {

        // Without an account list the mail is built with no account.
        if(accounts == null) {
            return fromCursor(cursor, (Account) null);
        }

        // An account column of -1 means no account. An id not found in the list also leaves the
        // account null.
        final long accountId = cursor.getLong(cursor.getColumnIndex(KEY_ACCOUNT));
        Account account = null;
        if(accountId != -1) {
            for(Account a : accounts) {
                if(a.getId() == accountId) {
                    account = a;
                    break;
                }
            }
        }

        return fromCursor(cursor, account);
    }

    private static Mail fromCursor(Cursor cursor, Account account) {
        final long id = Utils.getLongFromCursor(cursor, KEY_ID);
        final boolean unread = Utils.getBooleanFromCursor(cursor, KEY_UNREAD);
        final long receiveTime = Utils.getLongFromCursor(cursor, KEY_RECEIVE_TIME);
        final String subject = Utils.getStringFromCursor(cursor, KEY_SUBJECT);
        final String sender = Utils.getStringFromCursor(cursor, KEY_SENDER);
        final String preview = Utils.getStringFromCursor(cursor, KEY_PREVIEW);
        final String uri = Utils.getStringFromCursor(cursor, KEY_URI);
        final boolean hasAttachments = Utils.getBooleanFromCursor(cursor, KEY_HAS_ATTACHMENTS);

        return new Mail(id, receiveTime, subject, sender, account, preview, unread, hasAttachments,
                uri);
    }

    /**
     * The copy shares the same Account instance and registers its own color callback on it. All
     * other fields are copied as values.
     */
    public static Mail clone(Mail mail) {
        return new Mail(mail.mId, mail.mReceiveTime, mail.mSubject, mail.mSender, mail.mAccount,
                mail.mPreview, mail.mUnread, mail.mHasAttachments, mail.mUri);
    }

    /**
     * Must contain every column that fromCursor reads, including the account id column used for
     * matching accounts.
     */
    public static String[] getProjection() {
        return new String[]{KEY_SUBJECT, KEY_PREVIEW, KEY_UNREAD, KEY_ID, KEY_RECEIVE_TIME,
                KEY_SENDER, KEY_ACCOUNT, KEY_HAS_ATTACHMENTS, KEY_FORWARDED, KEY_URI, KEY_ANSWERED};
    }
}
