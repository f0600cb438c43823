/*
 * Exposes the eight id'd views of the act_device layout, including a FrameLayout container, a
 * BottomNavigationView and a toolbar RelativeLayout. Static factories inflate the layout or bind
 * to an existing view of it. Each non-deprecated factory supplies DataBindingUtil's default
 * component and forwards to the deprecated overload. That overload calls ViewDataBinding with
 * R.layout.act_device. ActDeviceBindingImpl is the concrete subclass that finds the views and
 * calls the protected constructor.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActDeviceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitleGroup;

  @NonNull
  public final View viewLine;

  /**
   * The argument order (flContainer, ivBack, ivCollect, navigationView, rlToolBar, tvEdit,
   * tvTitleGroup, viewLine) must match what the subclass passes. ivBack and ivCollect share a
   * type, as do tvEdit and tvTitleGroup, so swapping either pair still compiles but wires the
   * wrong view.
   */
  protected ActDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, ImageView ivBack, ImageView ivCollect,
      BottomNavigationView navigationView, RelativeLayout rlToolBar, TextView tvEdit,
      TextView tvTitleGroup, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.ivCollect = ivCollect;
    this.navigationView = navigationView;
    this.rlToolBar = rlToolBar;
    this.tvEdit = tvEdit;
    this.tvTitleGroup = tvTitleGroup;
    this.viewLine = viewLine;
  }

  @NonNull
  public static ActDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated hierarchy is added to root. Otherwise a non-null root
    // only provides layout parameters for the new root view.
    return ViewDataBinding.<ActDeviceBinding>inflateInternal(inflater, R.layout.act_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so layout parameters declared on the root element
    // are not resolved against a parent.
    return ViewDataBinding.<ActDeviceBinding>inflateInternal(inflater, R.layout.act_device, null, false, component);
  }

  public static ActDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding returns for act_device, so view should be that layout's
    // root.
    return (ActDeviceBinding)bind(component, view, R.layout.act_device);
  }
}
