/*
 * Declares the typed binding for the dialog_dropdown layout. It holds one Spinner reference and
 * three observable variables: the item layout binding, the selected index and the item list.
 * Callers get an instance through inflate or bind and then set the variables.
 * DialogDropdownBindingImpl turns each setter into a rebind that pushes the values into the
 * spinner. The getters only return the last values set and never read the spinner.
 */
package com.alvovik.k9mailwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvovik.k9mailwidget.R;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public abstract class DialogDropdownBinding extends ViewDataBinding {
  @NonNull
  public final Spinner spinnerItems;

  @Bindable
  protected ItemBinding mItemView;

  /**
   * Boxed so it can be null before any value is set; the subclass applies a null selection to the
   * spinner as index 0.
   */
  @Bindable
  protected Integer mSelected;

  @Bindable
  protected List mItems;

  protected DialogDropdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner spinnerItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinnerItems = spinnerItems;
  }

  public abstract void setItemView(@Nullable ItemBinding itemView);

  @Nullable
  public ItemBinding getItemView() {
    return mItemView;
  }

  public abstract void setSelected(@Nullable Integer selected);

  @Nullable
  public Integer getSelected() {
    return mSelected;
  }

  public abstract void setItems(@Nullable List items);

  @Nullable
  public List getItems() {
    return mItems;
  }

  /**
   * Uses the default binding component; passing attachToRoot true adds the inflated root to the
   * given parent.
   */
  @NonNull
  public static DialogDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogDropdownBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_dropdown, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static DialogDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogDropdownBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_dropdown, null, false, component);
  }

  /**
   * Wraps a view that was already inflated; the cast relies on that view coming from
   * dialog_dropdown.
   */
  @NonNull
  public static DialogDropdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDropdownBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDropdownBinding)bind(component, view, R.layout.dialog_dropdown);
  }
}
