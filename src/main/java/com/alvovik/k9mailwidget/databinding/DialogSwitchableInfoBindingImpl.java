/*
 * Binds a SwitchableInfoDialog to a message TextView and a CheckBox, two-way for the checkbox.
 * Dirty bit 0x1 marks a new dialog and 0x2 a full refresh. Both bits repaint the text and the
 * checked state, but only the full refresh installs the checkbox listener. The dialog object
 * itself is not observed, so changes made inside it appear only after another setDialog or
 * invalidateAll.
 */
package com.alvovik.k9mailwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alvovik.k9mailwidget.BR;
import com.alvovik.k9mailwidget.fragment.SwitchableInfoDialog;

public class DialogSwitchableInfoBindingImpl extends DialogSwitchableInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final CheckBox mboundView2;

  /**
   * Runs when the checkbox state changes and copies it into the dialog through setNewerShowAgain.
   * With no dialog set, the change is dropped and only the checkbox keeps it.
   */
  private InverseBindingListener mboundView2androidCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of dialog.newerShowAgain
      //         is dialog.setNewerShowAgain((boolean) callbackArg_0)
      boolean callbackArg_0 = mboundView2.isChecked();
      // dialog != null
      boolean dialogJavaLangObjectNull = false;
      SwitchableInfoDialog dialog = mDialog;



      dialogJavaLangObjectNull = (dialog) != (null);
      if (dialogJavaLangObjectNull) {




        dialog.setNewerShowAgain(((boolean) (callbackArg_0)));
      }
    }
  };

  public DialogSwitchableInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three bound views: the root LinearLayout at 0, the message TextView at 1 and the CheckBox at
    // 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DialogSwitchableInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields means no observable is registered, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (CheckBox) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 alone satisfies both masks in executeBindings, so the first pass also sets up the
      // listener.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.dialog == variableId) {
      setDialog((SwitchableInfoDialog) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDialog(@Nullable SwitchableInfoDialog Dialog) {
    this.mDialog = Dialog;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.dialog);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and clearing the flags in one synchronized block means a setter that runs during
      // this pass leaves its bit for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dialogMessage = null;
    boolean dialogNewerShowAgain = false;
    com.alvovik.k9mailwidget.fragment.SwitchableInfoDialog dialog = mDialog;

    // With a null dialog the defaults stay, so the text is set to null and the box is unchecked.
    if ((dirtyFlags & 0x3L) != 0) {

      // dialog != null
      boolean dialogJavaLangObjectNull = false;


      dialogJavaLangObjectNull = (dialog) != (null);
      if (dialogJavaLangObjectNull) {


        dialogMessage = dialog.getMessage();
        dialogNewerShowAgain = dialog.isNewerShowAgain();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.mboundView1, dialogMessage);
      CompoundButtonBindingAdapter.setChecked(this.mboundView2, dialogNewerShowAgain);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      // On the first pass the listener is attached after setChecked, so that initial write does
      // not call back into the dialog.
      CompoundButtonBindingAdapter.setListeners(this.mboundView2, (CompoundButton.OnCheckedChangeListener) null, mboundView2androidCheckedAttrChanged);
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
