/*
 * Exposes the tvContent TextView of the layout_toast layout and provides static factories that
 * inflate that layout or bind a view built from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the ones that call ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.layout_toast.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

@SuppressWarnings("deprecation")
public abstract class LayoutToastBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  /**
   * tvContent is assigned once here. The field is final and marked NonNull, so subclasses must
   * supply the view.
   */
  protected LayoutToastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }

  /**
   * With attachToRoot true the inflated layout is added to root. With false, a non-null root only
   * provides layout parameters.
   */
  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.layout_toast, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutToastBinding>inflateInternal(inflater, R.layout.layout_toast, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the result stands alone without parent
   * layout parameters.
   */
  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.layout_toast, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutToastBinding>inflateInternal(inflater, R.layout.layout_toast, null, false, component);
  }

  /**
   * Expects the root view of a layout_toast layout, and the default component is used for the
   * lookup.
   */
  public static LayoutToastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LayoutToastBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutToastBinding)bind(component, view, R.layout.layout_toast);
  }
}
