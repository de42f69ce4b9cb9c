/*
 * Connects a ValueSettings model both ways to one settings row made of a label, a seek bar and an
 * input field. Property-change notices from the model set bits in mDirtyFlags, and requestRebind
 * later runs executeBindings. That pass snapshots and clears the bits under the lock, reads only
 * the changed properties and pushes them into the views. User edits flow back through two inverse
 * listeners: one writes the field's text to the model's value and the other writes the bar
 * position to its progress. Both listeners are attached only on a pass that carries the
 * invalidateAll bit.
 */
package com.alvovik.k9mailwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.BindingAdapters;
import com.alvovik.k9mailwidget.model.ValueSettings;

public class LayoutValueSettingsBindingImpl extends LayoutValueSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final SeekBar mboundView2;
    // listeners
    private InverseBindingListener etInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of value.value
            //         is value.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etInput);
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.ValueSettings value = mValue;
            if (value != null) {
                value.setValue(callbackArg_0);
            }
        }
    };
    /**
     * The seek bar counterpart: on each progress change it writes the bar position into the
     * model's progress, and does nothing while no model is set.
     */
    private InverseBindingListener mboundView2androidProgressAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of value.progress
            //         is value.setProgress((int) callbackArg_0)
            int callbackArg_0 = mboundView2.getProgress();
            // localize variables for thread safety
            com.alvovik.k9mailwidget.model.ValueSettings value = mValue;
            if (value != null) {
                value.setProgress(callbackArg_0);
            }
        }
    };

    public LayoutValueSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's four views into an array: 0 is the root, 1 the label, 2
        // the seek bar and 3 the input field. No included layouts or extra id table are involved,
        // since both static tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutValueSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed-field slot, slot 0, for the model; setValue's
        // updateRegistration(0, …) and the case in onFieldChange must use the same slot.
        super(bindingComponent, root, 1
            , (EditText) bindings[3]
            );
        this.etInput.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SeekBar) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Starts with a full pass pending, so the first executeBindings fills the views and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 4. Every mask in executeBindings includes 0x10, so this alone
                // refreshes all views and reattaches the listeners; for example, 0x10 & 0x13 =
                // 0x10 is nonzero, so the seek bar is refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.value == variableId) {
            setValue((ValueSettings) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setValue(@Nullable ValueSettings Value) {
        // Moves observation in slot 0 to the new model before storing it, so that model's property
        // notices reach onFieldChange.
        updateRegistration(0, Value);
        this.mValue = Value;
        synchronized(this) {
            // Bit 0 means the model was replaced. Every property mask includes bit 0, so all four
            // views are re-read on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.value);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeValue((ValueSettings) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValue(ValueSettings Value, int fieldId) {
        // A notice for all properties sets bit 0, while a single property sets only its own bit.
        // For example, a progress notice gives 0x2, which matches only the 0x13 mask, so only the
        // seek bar is updated.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.value) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.error) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Notices for any other property, including the name, set no bit and report that no rebind
        // is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags inside the lock, so a change arriving during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String valueName = null;
        // These defaults of null and 0 stay in place when no model is set, so a null model pushes
        // null text and zero progress into the views.
        int valueProgress = 0;
        java.lang.String valueValue = null;
        java.lang.String valueError = null;
        com.alvovik.k9mailwidget.model.ValueSettings value = mValue;

        // 0x1f covers bits 0 to 4. The label's mask 0x11 has no property bit of its own, so the
        // name is read only when the model is replaced or on full invalidation.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x11L) != 0) {
                    if (value != null) {
                        // read value.name
                        valueName = value.getName();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (value != null) {
                        // read value.progress
                        valueProgress = value.getProgress();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (value != null) {
                        // read value.value
                        valueValue = value.getValue();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (value != null) {
                        // read value.error
                        valueError = value.getError();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            BindingAdapters.setError(this.etInput, valueError);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // TextViewBindingAdapter.setText leaves the field alone when its text already equals
            // the model's. An edit echoed back through the inverse listener therefore does not
            // reset the field.
            TextViewBindingAdapter.setText(this.etInput, valueValue);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdapters.setProgressName(this.mboundView1, valueName);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            SeekBarBindingAdapter.setProgress(this.mboundView2, valueProgress);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Runs only when bit 4 is set, because the listener objects never change. The null
            // callbacks leave the inverse listener as the only hook on each view.
            TextViewBindingAdapter.setTextWatcher(this.etInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, etInputandroidTextAttrChanged);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.mboundView2, (SeekBarBindingAdapter.OnStartTrackingTouch) null, (SeekBarBindingAdapter.OnStopTrackingTouch) null, (SeekBarBindingAdapter.OnProgressChanged) null, mboundView2androidProgressAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): value.progress
        flag 2 (0x4L): value.value
        flag 3 (0x8L): value.error
        flag 4 (0x10L): null
    flag mapping end*/
}
