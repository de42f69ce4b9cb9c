/*
 * Declares the typed binding for the dialog_switchable_info layout, whose single variable is a
 * SwitchableInfoDialog. Callers inflate or bind it, then call setDialog. The subclass reads the
 * dialog's message and flag into the views and writes checkbox changes back to the dialog.
 */
package com.alvovik.k9mailwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.fragment.SwitchableInfoDialog;

public abstract class DialogSwitchableInfoBinding extends ViewDataBinding {

  /**
   * Holds the last dialog passed to setDialog; later changes inside that object are not tracked.
   */
  @Bindable
  protected SwitchableInfoDialog mDialog;

  protected DialogSwitchableInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDialog(@Nullable SwitchableInfoDialog dialog);

  @Nullable
  public SwitchableInfoDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogSwitchableInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default binding component; with attachToRoot true the root is added to the
    // given parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSwitchableInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogSwitchableInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_switchable_info, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSwitchableInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSwitchableInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached anywhere.
    return (DialogSwitchableInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_switchable_info, null, false, component);
  }

  @NonNull
  public static DialogSwitchableInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSwitchableInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_switchable_info.
    return (DialogSwitchableInfoBinding)bind(component, view, R.layout.dialog_switchable_info);
  }
}
