/*
 * Exposes the listFavor RecyclerView, the llNoFavor LinearLayout and the tvTitle TextView of the
 * frag_favor layout. It provides factories that inflate that layout or bind to a view already
 * built from it. Each overload without a component forwards DataBindingUtil.getDefaultComponent()
 * to the deprecated overload that takes one. That overload then calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind for R.layout.frag_favor.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;

@SuppressWarnings("deprecation")
public abstract class FragFavorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listFavor;

  @NonNull
  public final LinearLayout llNoFavor;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views arrive in alphabetical order of field name: listFavor, llNoFavor, tvTitle. A subclass
   * must pass them in this order, and each field is assigned only here.
   */
  protected FragFavorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listFavor, LinearLayout llNoFavor, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listFavor = listFavor;
    this.llNoFavor = llNoFavor;
    this.tvTitle = tvTitle;
  }

  /**
   * When attachToRoot is true the layout is added to root. When it is false, a non-null root only
   * supplies layout parameters. Either way the binding is for the frag_favor root.
   */
  @NonNull
  public static FragFavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_favor, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragFavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragFavorBinding>inflateInternal(inflater, R.layout.frag_favor, root, attachToRoot, component);
  }

  @NonNull
  public static FragFavorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_favor, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragFavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragFavorBinding>inflateInternal(inflater, R.layout.frag_favor, null, false, component);
  }

  /**
   * Binds a view already inflated from frag_favor using the default component.
   */
  public static FragFavorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragFavorBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragFavorBinding)bind(component, view, R.layout.frag_favor);
  }
}
