/*
 * Holds final, non-null references to seven views of the frag_device layout. They are two
 * ImageViews, a RecyclerView, a LinearLayout, two TextViews and a SmartRefreshLayout from the
 * scwang smart refresh library. Instances come from inflating frag_device or from binding a view
 * already inflated from it. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). They then delegate to the overload that passes
 * R.layout.frag_device to ViewDataBinding.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView listDevice;

  @NonNull
  public final LinearLayout llNoDevice;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each field is set once from the views located in the inflated tree. Callers must keep this
   * parameter order, since ivAdd and ivDelete, and tvAdd and tvTitle, share types.
   */
  protected FragDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAdd, ImageView ivDelete, RecyclerView listDevice, LinearLayout llNoDevice,
      SmartRefreshLayout refreshLayout, TextView tvAdd, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivDelete = ivDelete;
    this.listDevice = listDevice;
    this.llNoDevice = llNoDevice;
    this.refreshLayout = refreshLayout;
    this.tvAdd = tvAdd;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Common entry point. It uses the default component, so the caller picks only the parent and
    // whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies the layout params for the inflated top view. attachToRoot decides
    // whether the tree is also added to root.
    return ViewDataBinding.<FragDeviceBinding>inflateInternal(inflater, R.layout.frag_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned unattached and without parent layout
    // params.
    return ViewDataBinding.<FragDeviceBinding>inflateInternal(inflater, R.layout.frag_device, null, false, component);
  }

  public static FragDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a frag_device layout. The library picks the binding by layout id,
    // and the cast narrows it to this type.
    return (FragDeviceBinding)bind(component, view, R.layout.frag_device);
  }
}
