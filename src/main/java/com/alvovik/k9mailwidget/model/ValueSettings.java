package com.alvovik.k9mailwidget.model;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;

/**
 * Observable setting that can be edited both as a text value and as a progress position.
 */
public interface ValueSettings extends Observable {

    String getName();

    @Bindable
    String getValue();

    @Bindable
    int getProgress();

    @Bindable
    void setProgress(int progress);

    @Bindable
    void setValue(String value);

    @Bindable
    String getError();
}
