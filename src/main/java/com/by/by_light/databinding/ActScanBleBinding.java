/*
 * Holds final, non-null references to eleven views of the act_scan_ble layout, so callers can
 * reach them without findViewById. The views are three ImageViews, a RecyclerView, two
 * LinearLayouts, a RelativeLayout and four TextViews. Instances come from inflating act_scan_ble
 * or from binding its existing root. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the overload that passes the layout id to
 * ViewDataBinding.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;

public abstract class ActScanBleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivSearching;

  @NonNull
  public final RecyclerView listDevice;

  @NonNull
  public final LinearLayout llNoDevice;

  @NonNull
  public final LinearLayout llScanning;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvSearchAgain;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each field is final and set exactly once here. A subclass must pass the views in this
   * parameter order, because several share a type and a swapped argument would still compile.
   */
  protected ActScanBleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivRefresh, ImageView ivSearching, RecyclerView listDevice,
      LinearLayout llNoDevice, LinearLayout llScanning, RelativeLayout rlToolBar, TextView tvDone,
      TextView tvSearchAgain, TextView tvSelectAll, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivRefresh = ivRefresh;
    this.ivSearching = ivSearching;
    this.listDevice = listDevice;
    this.llNoDevice = llNoDevice;
    this.llScanning = llScanning;
    this.rlToolBar = rlToolBar;
    this.tvDone = tvDone;
    this.tvSearchAgain = tvSearchAgain;
    this.tvSelectAll = tvSelectAll;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActScanBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The usual entry point. It uses the default component, so the caller only chooses the parent
    // and whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActScanBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null, it provides the layout params for the inflated root. When
    // attachToRoot is also true, the tree is added to root as a child.
    return ViewDataBinding.<ActScanBleBinding>inflateInternal(inflater, R.layout.act_scan_ble, root, attachToRoot, component);
  }

  @NonNull
  public static ActScanBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActScanBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attaching, so the inflated root lacks parent layout params until a
    // caller adds it somewhere.
    return ViewDataBinding.<ActScanBleBinding>inflateInternal(inflater, R.layout.act_scan_ble, null, false, component);
  }

  public static ActScanBleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActScanBleBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from act_scan_ble. The library picks the binding class from
    // the layout id, and the cast narrows the result.
    return (ActScanBleBinding)bind(component, view, R.layout.act_scan_ble);
  }
}
