/*
 * Exposes the tvH and tvS TextViews and the viewColor2 ColorWheelPalette of the frag_hsi layout.
 * It provides factories that inflate the layout or bind to a view built from it. Overloads without
 * a component fill in DataBindingUtil.getDefaultComponent() and forward to the ones that call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_hsi.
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
import com.by.by_light.view.ColorWheelPalette;

@SuppressWarnings("deprecation")
public abstract class FragHsiBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvS;

  @NonNull
  public final ColorWheelPalette viewColor2;

  /**
   * The three views are passed in field-name order (tvH, tvS, viewColor2) and stored in final
   * fields, so each reference is fixed for the life of the binding.
   */
  protected FragHsiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvH, TextView tvS, ColorWheelPalette viewColor2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvH = tvH;
    this.tvS = tvS;
    this.viewColor2 = viewColor2;
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With false, a non-null root is used
   * only for layout parameters.
   */
  @NonNull
  public static FragHsiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_hsi, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragHsiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragHsiBinding>inflateInternal(inflater, R.layout.frag_hsi, root, attachToRoot, component);
  }

  @NonNull
  public static FragHsiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_hsi, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragHsiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragHsiBinding>inflateInternal(inflater, R.layout.frag_hsi, null, false, component);
  }

  /**
   * Looks up the binding for an existing frag_hsi root view using the default component.
   */
  public static FragHsiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragHsiBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragHsiBinding)bind(component, view, R.layout.frag_hsi);
  }
}
