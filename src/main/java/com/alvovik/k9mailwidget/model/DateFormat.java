package com.alvovik.k9mailwidget.model;

/**
 * Immutable pair of date patterns, one normal and one short.
 */
public class DateFormat {

    private String mNormal;
    private String mShort;

    public DateFormat(String normal, String shortFormat) {
        mNormal = normal;
        mShort = shortFormat;
    }

    public String getNormal() {
        return mNormal;
    }

    public String getShort() {
        return mShort;
    }

}
