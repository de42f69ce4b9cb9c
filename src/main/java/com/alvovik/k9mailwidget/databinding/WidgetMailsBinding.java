/*
 * Typed binding for the widget_mails layout, which declares no model and exposes no views. Its
 * static inflate and bind overloads all go through ViewDataBinding and cast the result to this
 * type. When no component is given, they pass DataBindingUtil's default one.
 */
package com.alvovik.k9mailwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvovik.k9mailwidget.R;

public abstract class WidgetMailsBinding extends ViewDataBinding {
  protected WidgetMailsBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static WidgetMailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetMailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (WidgetMailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.widget_mails, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetMailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetMailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned view.
    return (WidgetMailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.widget_mails, null, false, component);
  }

  @NonNull
  public static WidgetMailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetMailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from widget_mails; the cast relies on the
    // view coming from that layout.
    return (WidgetMailsBinding)bind(component, view, R.layout.widget_mails);
  }
}
