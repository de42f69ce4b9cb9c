/*
 * Declares the typed binding for the fragment_config layout. It holds six included value-settings
 * sub-bindings and three variables: a Configuration and two item bindings. The constructor links
 * every included binding to this one, so each sub-binding is handled as a child of this binding.
 * Callers get an instance through inflate or bind and then supply the variables. How those values
 * reach the views is left to the subclass.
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
import com.alvovik.k9mailwidget.model.Configuration;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public abstract class FragmentConfigBinding extends ViewDataBinding {
  /**
   * Each of these six fields is the binding of one included settings layout, exposed so callers
   * can reach its views and variables directly.
   */
  @NonNull
  public final LayoutValueSettingsBinding settingsDateSize;

  @NonNull
  public final LayoutValueSettingsBinding settingsHeaderSize;

  @NonNull
  public final LayoutValueSettingsBinding settingsPreviewSize;

  @NonNull
  public final LayoutValueSettingsBinding settingsRefreshTime;

  @NonNull
  public final LayoutValueSettingsBinding settingsSenderSize;

  @NonNull
  public final LayoutValueSettingsBinding settingsSubjectSize;

  @Bindable
  protected ItemBinding mAccountView;

  @Bindable
  protected ItemBinding mStringView;

  /**
   * Null until setConfig is called.
   */
  @Bindable
  protected Configuration mConfig;

  protected FragmentConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutValueSettingsBinding settingsDateSize, LayoutValueSettingsBinding settingsHeaderSize,
      LayoutValueSettingsBinding settingsPreviewSize, LayoutValueSettingsBinding settingsRefreshTime,
      LayoutValueSettingsBinding settingsSenderSize,
      LayoutValueSettingsBinding settingsSubjectSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsDateSize = settingsDateSize;
    // setContainedBinding makes this binding the container of the included one, so a rebind
    // requested by the child is routed through this binding; each child is linked right after it
    // is stored.
    setContainedBinding(this.settingsDateSize);
    this.settingsHeaderSize = settingsHeaderSize;
    setContainedBinding(this.settingsHeaderSize);
    this.settingsPreviewSize = settingsPreviewSize;
    setContainedBinding(this.settingsPreviewSize);
    this.settingsRefreshTime = settingsRefreshTime;
    setContainedBinding(this.settingsRefreshTime);
    this.settingsSenderSize = settingsSenderSize;
    setContainedBinding(this.settingsSenderSize);
    this.settingsSubjectSize = settingsSubjectSize;
    setContainedBinding(this.settingsSubjectSize);
  }

  public abstract void setAccountView(@Nullable ItemBinding AccountView);

  @Nullable
  public ItemBinding getAccountView() {
    return mAccountView;
  }

  public abstract void setStringView(@Nullable ItemBinding StringView);

  @Nullable
  public ItemBinding getStringView() {
    return mStringView;
  }

  /**
   * Abstract like the other setters: storing the value and scheduling the rebind are left to the
   * subclass.
   */
  public abstract void setConfig(@Nullable Configuration config);

  @Nullable
  public Configuration getConfig() {
    return mConfig;
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot true adds the inflated root to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentConfigBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentConfigBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_config, null, false, component);
  }

  @NonNull
  public static FragmentConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the library returns for the view, so the view must come from
    // fragment_config.
    return (FragmentConfigBinding)bind(component, view, R.layout.fragment_config);
  }
}
