/*
 * Declares the typed binding for the item_application_model layout, which carries one String
 * variable, applicationName. Instances come from inflate or bind. The abstract setter leaves
 * storing the name and refreshing the views to the subclass, and the getter just returns the
 * stored value.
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

public abstract class ItemApplicationModelBinding extends ViewDataBinding {
  /**
   * Null until a name is set.
   */
  @Bindable
  protected String mApplicationName;

  protected ItemApplicationModelBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setApplicationName(@Nullable String ApplicationName);

  @Nullable
  public String getApplicationName() {
    return mApplicationName;
  }

  @NonNull
  public static ItemApplicationModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot true adds the root to the given parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemApplicationModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemApplicationModelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_application_model, root, attachToRoot, component);
  }

  @NonNull
  public static ItemApplicationModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemApplicationModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent.
    return (ItemApplicationModelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_application_model, null, false, component);
  }

  @NonNull
  public static ItemApplicationModelBinding bind(@NonNull View view) {
    // Delegates to the component overload with the default component, as the other parameterless
    // entry points do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemApplicationModelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_application_model.
    return (ItemApplicationModelBinding)bind(component, view, R.layout.item_application_model);
  }
}
