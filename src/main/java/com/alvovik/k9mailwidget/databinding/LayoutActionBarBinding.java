/*
 * Base type for the layout_action_bar binding. It holds the ConfigActivity whose save the layout's
 * button triggers, plus static inflate and bind entry points cast to this type.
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
import com.alvovik.k9mailwidget.activity.ConfigActivity;

public abstract class LayoutActionBarBinding extends ViewDataBinding {
  /**
   * Null until setActivity runs, and clicks made while it is null do nothing.
   */
  @Bindable
  protected ConfigActivity mActivity;

  protected LayoutActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * ConfigActivity passes itself here right after inflating.
   */
  public abstract void setActivity(@Nullable ConfigActivity Activity);

  @Nullable
  public ConfigActivity getActivity() {
    return mActivity;
  }

  /**
   * Uses the default component; root and attachToRoot act as in LayoutInflater.inflate.
   */
  @NonNull
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both component-taking inflate forms end here with the layout_action_bar resource id.
    return (LayoutActionBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_action_bar, root, attachToRoot, component);
  }

  /**
   * ConfigActivity uses this form and hands the unattached root to the action bar as its custom
   * view.
   */
  @NonNull
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutActionBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_action_bar, null, false, component);
  }

  /**
   * Expects a view already inflated from layout_action_bar.
   */
  @NonNull
  public static LayoutActionBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutActionBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutActionBarBinding)bind(component, view, R.layout.layout_action_bar);
  }
}
