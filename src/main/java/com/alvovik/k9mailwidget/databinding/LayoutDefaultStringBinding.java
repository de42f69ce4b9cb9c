/*
 * Abstract binding for layout_default_string. It keeps a bindable text value and provides static
 * factories that inflate or bind that layout and cast the result to this type.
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

public abstract class LayoutDefaultStringBinding extends ViewDataBinding {
  /**
   * Returned by getText, and set only through the concrete setText.
   */
  @Bindable
  protected String mText;

  protected LayoutDefaultStringBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete binding stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setText(@Nullable String Text);

  @Nullable
  public String getText() {
    return mText;
  }

  /**
   * Falls back to the library's default component; the view joins root only when attachToRoot is
   * true.
   */
  @NonNull
  public static LayoutDefaultStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDefaultStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload ends in a call with the layout_default_string resource id.
    return (LayoutDefaultStringBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_default_string, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static LayoutDefaultStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDefaultStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutDefaultStringBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_default_string, null, false, component);
  }

  /**
   * Expects a view already inflated from layout_default_string.
   */
  @NonNull
  public static LayoutDefaultStringBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDefaultStringBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDefaultStringBinding)bind(component, view, R.layout.layout_default_string);
  }
}
