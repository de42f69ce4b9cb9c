/*
 * Renders one Account into the TextView that is the layout root, through
 * BindingAdapters.setAccountDropdown. The account is registered as observed local field 0. A
 * notification from it sets the same dirty bit 0x1 that setAccount does, and 0x2 marks a full
 * refresh. Either bit triggers the one adapter call in executeBindings.
 */
package com.alvovik.k9mailwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.BindingAdapters;
import com.alvovik.k9mailwidget.model.Account;

public class ItemAccountDropdownBindingImpl extends ItemAccountDropdownBinding  {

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

    public ItemAccountDropdownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view: the root TextView at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemAccountDropdownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, used for the account registration.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.account == variableId) {
            setAccount((Account) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccount(@Nullable Account Account) {
        // Replaces any earlier registration in slot 0, so only the current account is observed;
        // passing null removes the registration.
        updateRegistration(0, Account);
        this.mAccount = Account;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.account);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAccount((Account) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccount(Account object, int fieldId) {
        // Only a whole-object change (BR._all) marks the row dirty; a notification that names one
        // property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alvovik.k9mailwidget.model.Account account = mAccount;
        if ((dirtyFlags & 0x3L) != 0) {

            // The account may be null here, for example after setAccount(null) or before any
            // account has been set.
            BindingAdapters.setAccountDropdown(this.mboundView0, account);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): account
        flag 1 (0x2L): null
    flag mapping end*/
}
