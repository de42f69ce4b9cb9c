package com.alvovik.k9mailwidget.repository;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alvovik.k9mailwidget.AppController;
import com.alvovik.k9mailwidget.activity.ThrowableHandlerActivity;
import com.alvovik.k9mailwidget.model.Account;
import com.alvovik.k9mailwidget.model.Inbox;
import com.alvovik.k9mailwidget.model.ListVersionRecord;
import com.alvovik.k9mailwidget.model.Mail;
import com.alvovik.k9mailwidget.model.MailRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Repository {
    public static final int MAILS_LATEST_VERSION = -1;
    public static final int ALL_ACCOUNTS = -1;

    private static final String KEY_UNREAD = "unread";

    private final String URI_ACCOUNTS = "content://com.fsck.k9.messageprovider/accounts/";
    private final String URI_MAILS = "content://com.fsck.k9.messageprovider/inbox_messages/";
    private final String URI_UNREAD = "content://com.fsck.k9.messageprovider/account_unread/%1$s";


    private static Repository sInstance;

    private AtomicBoolean mLockedWrite = new AtomicBoolean(false);
    private AtomicInteger mLockedRead = new AtomicInteger(0);

    private Executor mExecutor = Executors.newSingleThreadExecutor();

    private final Map<OnLoadingCompletedListener, Looper> mOnLoadingCompletedListeners = new HashMap<>();

    private int mMailsVersion = ListVersionRecord.getVersion(MAILS_LATEST_VERSION);

    private final List<Account>[] mAccounts = new List[1];
    private final List<Mail>[] mMails = new List[1];

    private final AtomicInteger mUnreadCount = new AtomicInteger(0);


    private Repository() {
        sInstance = this;
    }

    public static synchronized Repository getInstance() {
        return sInstance == null ? new Repository() : sInstance;
    }

    /**
     * Gets copies of all the accounts retrieved from K9. If the accounts are not loaded yet,
     * loading is started and the listener is called on the main looper once it is done.
     *
     * @return List of all accounts, or null if they are not loaded yet.
     */
    public List<Account> getAccounts(OnLoadingCompletedListener listener) {
        synchronized (mAccounts) {
            if (mAccounts[0] == null) {
                addNotifyListener(listener);
                load();

                return null;
            }
        }

        return cloneAccounts();
    }


    /**
     * Is the data loaded into the repository.
     *
     * @return True loaded.
     */
    public boolean isLoaded() {
        synchronized (mMails) {
            synchronized (mAccounts) {
                return mMails[0] != null && mAccounts[0] != null;
            }
        }
    }


    /**
     * Returns the inbox of the given account, or of all accounts for ALL_ACCOUNTS. If the data
     * is not available and waitForWrite is false, the listener is called on the main looper once
     * loading is done and null is returned. With waitForWrite set the call blocks until the
     * data is loaded.
     */
    public Inbox getInbox(long accountId, boolean unreadOnly, boolean waitForWrite, OnLoadingCompletedListener listener) {
        if (mLockedWrite.get()) {
            if (!waitForWrite) {
                addNotifyListener(listener);

                return null;
            }

            while (mLockedWrite.get()) {
                Thread.yield();
            }
        }


        if (isLoaded()) {
            Inbox inbox = buildInbox(accountId, unreadOnly);

            if (inbox != null) {
                return inbox;
            }
        }

        addNotifyListener(listener);
        if (waitForWrite) {
            // wait below for this load, not only for one already running
            mLockedWrite.set(true);
        }
        load();

        if (waitForWrite) {
            return getInbox(accountId, unreadOnly, true, listener);
        }

        return null;
    }

    private void load() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (mLockedRead.get() > 0) {
                    Thread.yield();
                }

                mLockedWrite.set(true);

                synchronized (mAccounts) {
                    if (mAccounts[0] == null) {
                        try {
                            loadAccounts();
                        } catch (IllegalStateException | IllegalArgumentException e) {
                            load(); // try again and again and again until it comes out right
                            return;
                        }
                    }
                }

                synchronized (mMails) {
                    if (mMails[0] == null) {
                        try {
                            loadMails();
                        } catch (IllegalStateException | IllegalArgumentException e) {
                            load(); // try again and again and again until it comes out right
                            return;
                        }
                    }
                }

                mLockedWrite.set(false);
                notifyListeners();
            }
        });
    }

    private void loadMails() {
        try {
            Uri mails = Uri.parse(URI_MAILS);
            Cursor cursor = AppController.getInstance().getContentResolver().query(mails,
                    Mail.getProjection(), null, null, null);

            if (cursor == null) {
                // K-9's provider is not available: no mails
                synchronized (mMails) {
                    mMails[0] = new ArrayList<>(0);
                }
                return;
            }

            if (cursor.isClosed()) {
                loadMails();
                return;
            }

            synchronized (mMails) {
                mMails[0] = new ArrayList<>(cursor.getCount());

                if (cursor.moveToFirst()) {
                    synchronized (mAccounts) {
                        do {
                            Mail message = Mail.fromCursor(cursor, mAccounts[0]);
                            mMails[0].add(message);
                        } while (cursor.moveToNext());
                    }
                }

                cursor.close();
            }
        } catch (IllegalStateException e) {
            loadMails();
        } catch (SecurityException e) {
            synchronized (mMails) {
                mMails[0] = new ArrayList<>(0);
            }
        } catch (Throwable e) {
            ThrowableHandlerActivity.throwThrowable(e);
        }
    }

    private int getUnread(Account account) {
        if (account.getId() < 0) {
            return 0;
        }

        Uri unread = Uri.parse(String.format(URI_UNREAD, account.getId()));
        Cursor cursor = AppController.getInstance().getContentResolver().query(unread,
                Account.getProjection(), null, null, null);
        int val = 0;

        if (cursor == null) {
            return 0;
        }


        if (cursor.isClosed()) {
            return getUnread(account);
        }

        try {
            cursor.moveToFirst();
            val = cursor.getInt(cursor.getColumnIndex(KEY_UNREAD));

            account.setUnreadCount(val);
        } catch (CursorIndexOutOfBoundsException e) {
            // empty cursor: no unread count available
        } catch (IllegalStateException e) {
            return getUnread(account);
        } finally {
            cursor.close();
        }

        return val;
    }

    private void loadAccounts() {
        try {
            Uri accounts = Uri.parse(URI_ACCOUNTS);
            Cursor cursor = AppController.getInstance().getContentResolver().query(accounts,
                    Account.getProjection(), null, null, null);

            if (cursor == null) {
                // K-9's provider is not available: no accounts
                synchronized (mAccounts) {
                    mAccounts[0] = new ArrayList<>(0);
                    mUnreadCount.set(0);
                }
                return;
            }

            if (cursor.isClosed()) {
                loadAccounts();
                return;
            }

            synchronized (mAccounts) {
                mAccounts[0] = new ArrayList<>(cursor.getCount());
                Account account;

                if (cursor.moveToFirst()) {
                    do {
                        account = Account.fromCursor(cursor);
                        mAccounts[0].add(account);
                    } while (cursor.moveToNext());
                }

                cursor.close();

                mUnreadCount.set(0);
                for (Account acc : mAccounts[0]) {
                    mUnreadCount.addAndGet(getUnread(acc));
                }
            }
        } catch (IllegalStateException e) {
            loadAccounts();
        } catch (SecurityException e) {
            synchronized (mAccounts) {
                mAccounts[0] = new ArrayList<>(0);
                mUnreadCount.set(0);
            }
        } catch (Throwable e) {
            ThrowableHandlerActivity.throwThrowable(e);
        }
    }

    private Inbox buildInbox(long accountId, boolean unreadOnly) {
        mLockedRead.incrementAndGet();
        Account account = null;

        if (accountId != ALL_ACCOUNTS) {
            for (Account acc : cloneAccounts()) {
                if (acc.getId() == accountId) {
                    account = acc;
                    break;
                }
            }
        }

        List<Mail> mails = getMailsForAccount(accountId, unreadOnly);

        if (mails == null) {
            mLockedRead.decrementAndGet();
            return null;
        }

        mLockedRead.decrementAndGet();

        int unreadCount = account == null ? mUnreadCount.get() : getUnread(account);
        return new Inbox(account, mails, unreadCount);
    }

    private List<Mail> getMailsForAccount(long accountId, boolean unreadOnly) {
        boolean all = true;

        if (accountExists(accountId)) {
            if (accountId == ALL_ACCOUNTS) {
                all = true;
            } else {
                all = false;
            }
        }

        synchronized (mMails) {
            if (mMails[0] == null) {
                return null;
            }

            List<Mail> mails = new ArrayList<>(mMails[0].size());

            for (Mail message : mMails[0]) {
                if (!unreadOnly || message.isUnread()) {
                    if (all) {
                        mails.add(Mail.clone(message));
                    } else if (message.getAccountId() == accountId) {
                        mails.add(Mail.clone(message));
                    }
                }
            }

            return mails;
        }
    }

    private boolean accountExists(long accountId) {
        synchronized (mAccounts) {
            if (mAccounts[0] == null) {
                loadAccounts();
            }

            for (Account acc : mAccounts[0]) {
                if (acc.getId() == accountId) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Reloads accounts and mails on the calling thread and notifies the listeners afterwards.
     */
    public void forceReload() {
        while (mLockedRead.get() > 0 || !mLockedWrite.compareAndSet(false, true)) {
            Thread.yield();
        }

        try {
            loadAccounts();
            loadMails();
        } catch (IllegalStateException | IllegalArgumentException e) {
            mLockedWrite.set(false);
            forceReload();
            return;
        }

        mLockedWrite.set(false);
        notifyListeners();
    }

    /**
     * Removes all previous loaded data and loads it again async; the listener is called once
     * ready. If the repository is busy, the reload is retried later on the main thread.
     *
     * @return True if the reload was started now, false if it was postponed.
     */
    public boolean reload(OnLoadingCompletedListener listener) {
        if (mLockedRead.get() > 0 || !mLockedWrite.compareAndSet(false, true)) {
            clearAsync(listener);
            return false;
        }

        synchronized (mMails) {
            mMails[0] = null;
        }

        synchronized (mAccounts) {
            mAccounts[0] = null;
        }


        addNotifyListener(listener);
        load();

        return true;
    }

    private void clearAsync(final OnLoadingCompletedListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mLockedWrite.get() || mLockedRead.get() > 0) {
                    Thread.yield();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Repository.this.reload(listener);
                    }
                });
            }
        }).start();
    }

    private void addNotifyListener(OnLoadingCompletedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mOnLoadingCompletedListeners) {
            mOnLoadingCompletedListeners.put(listener, Looper.getMainLooper());
        }
    }

    private void notifyListeners() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<OnLoadingCompletedListener, Looper> listeners;

                synchronized (mOnLoadingCompletedListeners) {
                    listeners = new HashMap<>(mOnLoadingCompletedListeners);
                    mOnLoadingCompletedListeners.clear();
                }

                for (Map.Entry<OnLoadingCompletedListener, Looper> entry : listeners.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }

                    new Handler(entry.getValue()).post(new Runnable() {
                        @Override
                        public void run() {
                            entry.getKey().onLoadingComplete();
                        }
                    });
                }
            }
        });
    }

    private void checkMailsVersion(List<Mail> clonedMails) {
        if (!MailRecord.matches(clonedMails)) {
            mMailsVersion++;
            ListVersionRecord.setVersion(MAILS_LATEST_VERSION, mMailsVersion);
        }
    }

    public int getMailsVersion() {
        return mMailsVersion;
    }


    private List<Account> cloneAccounts() {
        synchronized (mAccounts) {
            if (mAccounts[0] == null) {
                return null;
            }

            List<Account> accounts = new ArrayList<>(mAccounts[0].size());

            for (Account account : mAccounts[0])
            {
                accounts.add(Account.clone(account));
            }

            return accounts;
        }
    }

    private List<Mail> cloneMails() {
        synchronized (mMails) {
            if (mMails[0] == null) {
                return null;
            }

            List<Mail> mails = new ArrayList<>(mMails[0].size());

            for (Mail mail : mMails[0])
            {
                mails.add(Mail.clone(mail));
            }

            return mails;
        }
    }


    public interface OnLoadingCompletedListener {
        void onLoadingComplete();
    }
}
