/*
 * Declares the typed binding for the layout_value_settings layout. It exposes the input field
 * etInput and holds a ValueSettings model, leaving the model setter abstract for the concrete
 * binding. Every static inflate and bind overload goes through ViewDataBinding and casts the
 * result to this type. One group inflates the layout fresh and the other attaches to a view that
 * is already inflated. The overloads that take no component pass DataBindingUtil's default one.
 */
package com.alvovik.k9mailwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvovik.k9mailwidget.R;
import com.alvovik.k9mailwidget.model.ValueSettings;

public abstract class LayoutValueSettingsBinding extends ViewDataBinding {
  @NonNull
  public final EditText etInput;

  /**
   * Holds the bound model. Only the subclass's setValue assigns it, so getValue returns null until
   * a model has been set.
   */
  @Bindable
  protected ValueSettings mValue;

  protected LayoutValueSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etInput = etInput;
  }

  public abstract void setValue(@Nullable ValueSettings value);

  @Nullable
  public ValueSettings getValue() {
    return mValue;
  }

  @NonNull
  public static LayoutValueSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutValueSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutValueSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_value_settings, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutValueSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutValueSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself.
    return (LayoutValueSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_value_settings, null, false, component);
  }

  @NonNull
  public static LayoutValueSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutValueSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from layout_value_settings for the cast to this binding
    // type to hold.
    return (LayoutValueSettingsBinding)bind(component, view, R.layout.layout_value_settings);
  }
}
