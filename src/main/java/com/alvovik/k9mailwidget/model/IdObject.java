package com.alvovik.k9mailwidget.model;

import androidx.databinding.BaseObservable;

/**
 * Observable base holding an id that is fixed at construction.
 */
public abstract class IdObject extends BaseObservable {

    private long mId;

    IdObject(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }
}
