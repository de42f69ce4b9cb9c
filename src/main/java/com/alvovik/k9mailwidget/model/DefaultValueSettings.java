package com.alvovik.k9mailwidget.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.alvovik.k9mailwidget.BR;

/**
 * Integer setting edited as text or as a 0–100 progress value mapped linearly onto [min, max].
 */
public class DefaultValueSettings extends BaseObservable implements ValueSettings {

    private int mMin, mMax, mRange;
    private int mValue;
    private String mName;
    private String mStringValue;

    public DefaultValueSettings(String name, int min, int max, int value) {
        // Equal bounds would make mRange zero and divide by zero in getProgress and setProgress.
        if(min >= max) {
            throw new IllegalArgumentException("\"max\" must be larger than \"min\"");
        }

        mName = name;
        mMin = min;
        mMax = max;
        mValue = value;
        mStringValue = String.valueOf(value);
        mRange = mMax - mMin;
    }

    public int getIntegerValue() {
        return mValue;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Bindable
    @Override
    public String getError() {
        return null;
    }

    @Override
    public int getProgress() {
        // Example: min 10, max 60 and value 35 give progress 50.
        return Math.round((mValue - mMin) * 100f / mRange);
    }

    @Override
    public void setProgress(int progress) {
        // Example: min 10, max 60 and progress 50 give value 35.
        mValue = Math.round(mMin + ((float) progress * mRange / 100f));
        mStringValue = String.valueOf(mValue);
        notifyPropertyChanged(BR.value);
        notifyPropertyChanged(BR.error);
    }

    @Override
    public String getValue() {
        return String.valueOf(mValue);
    }

    @Override
    public void setValue(String value) {
        // Raw text is kept even when invalid so validate() can reject it. mValue keeps the last
        // valid number and progress is not notified.
        mStringValue = value;

        try {
            int intValue = Integer.parseInt(value);

            if(intValue > mMax || intValue < mMin) {
                throw new NumberFormatException();
            }
            mValue = intValue;
        }catch (NumberFormatException e) {
            return;
        }

        notifyPropertyChanged(BR.progress);
    }

    public void setMax(int max) {
        if(mMax == max) {
          return;
        }

        mMax = max;
        mRange = mMax - mMin;

        // Lowering max clamps the value. Raising it leaves the value unchanged.
        if(mValue > max) {
            mValue = max;
            mStringValue = String.valueOf(mValue);
        }

        notifyPropertyChanged(BR.value);
        notifyPropertyChanged(BR.progress);
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    public boolean validate() {
        try {
            int intValue = Integer.valueOf(mStringValue);
            return intValue >= mMin && intValue <= mMax;
        }catch (NumberFormatException e) {
            return false;
        }
    }
}
