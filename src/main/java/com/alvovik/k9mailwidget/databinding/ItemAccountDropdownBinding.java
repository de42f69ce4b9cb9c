/*
 * Declares the typed binding for the item_account_dropdown layout, whose single variable is an
 * Account. Instances come from inflate or bind. setAccount is left to the subclass, which
 * registers the account for change notifications and renders it.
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
import com.alvovik.k9mailwidget.model.Account;

public abstract class ItemAccountDropdownBinding extends ViewDataBinding {
  /**
   * The last account set; null until setAccount runs, or when null is passed to it.
   */
  @Bindable
  protected Account mAccount;

  protected ItemAccountDropdownBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAccount(@Nullable Account account);

  @Nullable
  public Account getAccount() {
    return mAccount;
  }

  @NonNull
  public static ItemAccountDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves to the default binding component; attachToRoot decides whether the root is added to
    // the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemAccountDropdownBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_account_dropdown, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAccountDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller attaches the returned root itself.
    return (ItemAccountDropdownBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_account_dropdown, null, false, component);
  }

  @NonNull
  public static ItemAccountDropdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountDropdownBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_account_dropdown.
    return (ItemAccountDropdownBinding)bind(component, view, R.layout.item_account_dropdown);
  }
}
