/*
 * Keeps the dropdown spinner in two-way sync with the selected variable and gives it an adapter
 * built from items and itemView. Setters record a dirty bit and request a rebind: 0x1 is itemView,
 * 0x2 selected, 0x4 items and 0x8 a full refresh. executeBindings later takes and clears the bits
 * and applies only the affected parts. A pick made by the user flows back through the inverse
 * listener into setSelected, which schedules another pass.
 */
package com.alvovik.k9mailwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.BindingAdapters;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingListViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class DialogDropdownBindingImpl extends DialogDropdownBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Installed on the spinner only during a full refresh. It reads the spinner's current position
   * and stores it through setSelected, so the variable follows the user's choices.
   */
  private InverseBindingListener spinnerItemsselectionAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of BindingAdapters.getSelection(spinnerItems)
      //         is BindingAdapters.setSelection(spinnerItems, newValue)
      int newValue = BindingAdapters.getSelection(spinnerItems);
      Integer mSelectedOldValue = mSelected;
      // Set the new value to the variable
      setSelected(newValue);
    }
  };

  public DialogDropdownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two bound views are mapped: index 0 is the root LinearLayout and index 1 is the spinner,
    // with no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private DialogDropdownBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (Spinner) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.spinnerItems.setTag(null);
    setRootTag(root);
    // Schedules the first pass, which sets the selection, the adapter and the listeners together.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs: 0x8 alone matches every mask in executeBindings, so all
        // three steps run.
        mDirtyFlags = 0x8L;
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
    if (BR.itemView == variableId) {
      setItemView((ItemBinding) variable);
    }
    else if (BR.selected == variableId) {
      setSelected((Integer) variable);
    }
    else if (BR.items == variableId) {
      setItems((List) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItemView(@Nullable ItemBinding ItemView) {
    this.mItemView = ItemView;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemView);
    super.requestRebind();
  }
  public void setSelected(@Nullable Integer Selected) {
    this.mSelected = Selected;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.selected);
    super.requestRebind();
  }
  public void setItems(@Nullable List Items) {
    this.mItems = Items;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.items);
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
      // Copying and clearing under the lock means a setter that races with this pass keeps its bit
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ItemBinding itemView = mItemView;
    java.lang.Integer selected = mSelected;
    int selectedUnboxed = 0;
    java.util.List items = mItems;

    if ((dirtyFlags & 0xaL) != 0) {

      // safeUnbox turns a null selected into 0.
      selectedUnboxed = ViewDataBinding.safeUnbox(selected);
    }
    if ((dirtyFlags & 0xaL) != 0) {

      BindingAdapters.setSelection(this.spinnerItems, selectedUnboxed);
    }
    // 0xd covers itemView, items or a full refresh. For example, setItems alone gives 0x4: the
    // selection step is skipped (0x4 & 0xa = 0) but the adapter is rebuilt (0x4 & 0xd = 4).
    if ((dirtyFlags & 0xdL) != 0) {

      BindingCollectionAdapters.setAdapter(this.spinnerItems, itemView, (Integer) null, items, (BindingListViewAdapter) null, (int) 0, (BindingListViewAdapter.ItemIds) null, (BindingListViewAdapter.ItemIsEnabled) null);
    }
    if ((dirtyFlags & 0x8L) != 0) {

      BindingAdapters.setListeners(this.spinnerItems, (AdapterView.OnItemSelectedListener) null, spinnerItemsselectionAttrChanged);
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
