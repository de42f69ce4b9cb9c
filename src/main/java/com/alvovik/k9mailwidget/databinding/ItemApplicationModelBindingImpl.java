/*
 * Binds one nullable string, applicationName, to the layout's single TextView root.
 * setApplicationName stores the value and raises bit 0x1, while invalidateAll raises bit 0x2.
 * executeBindings clears both bits under the lock and copies the string into the view if either
 * was set. These two bits are the only state shared between the setter and the rebind pass.
 */
package com.alvovik.k9mailwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alvovik.k9mailwidget.BR;

public class ItemApplicationModelBindingImpl extends ItemApplicationModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final TextView mboundView0;

    public ItemApplicationModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one bound view, the root TextView in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemApplicationModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer's all-ones value, set before this constructor body runs,
                // is replaced here by the full-refresh bit alone.
                mDirtyFlags = 0x2L;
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
        // Any other variable id returns false, so the caller knows the value was not accepted.
        if (BR.applicationName == variableId) {
            setApplicationName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setApplicationName(@Nullable String ApplicationName) {
        this.mApplicationName = ApplicationName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.applicationName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and reset together under the lock. A change made during binding
            // therefore sets its bit again and is not lost.
            mDirtyFlags = 0;
        }
        java.lang.String applicationName = mApplicationName;
        // Example: after setApplicationName the flags are 0x1, and 0x1 & 0x3 is non-zero, so the
        // text is applied.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView0, applicationName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): applicationName
        flag 1 (0x2L): null
    flag mapping end*/
}
