/*
 * Exposes the expandList ExpandableListView of the frag_gel layout and provides static factories
 * that inflate that layout or attach to a view built from it. The component-free overloads pass
 * DataBindingUtil.getDefaultComponent(), which may be null, to the overloads that call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_gel.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

@SuppressWarnings("deprecation")
public abstract class FragGelBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView expandList;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged. expandList is assigned once and
   * cannot change afterwards.
   */
  protected FragGelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView expandList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandList = expandList;
  }

  @NonNull
  public static FragGelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_gel, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragGelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragGelBinding>inflateInternal(inflater, R.layout.frag_gel, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so nothing is attached and the root gets no parent layout
   * parameters until the caller adds it somewhere.
   */
  @NonNull
  public static FragGelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_gel, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragGelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragGelBinding>inflateInternal(inflater, R.layout.frag_gel, null, false, component);
  }

  /**
   * The view must be the root of a frag_gel layout for the returned binding to refer to frag_gel
   * views.
   */
  public static FragGelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragGelBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragGelBinding)bind(component, view, R.layout.frag_gel);
  }
}
