package com.alvovik.k9mailwidget.model;

import java.util.List;

/**
 * Holds an account, its mails and an unread count. The list is stored as passed, not copied.
 */
public class Inbox {

    private Account mAccount;
    private List<Mail> mMails;
    private int mUnreadCount;

    public Inbox(Account account, List<Mail> mails, int unreadCount) {
        mAccount = account;
        mMails = mails;
        mUnreadCount = unreadCount;
    }

    public Account getAccount() {
        return mAccount;
    }

    public List<Mail> getMails() {
        return mMails;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

}
