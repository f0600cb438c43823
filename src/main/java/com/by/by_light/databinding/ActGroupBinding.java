/*
 * Holds typed references to the act_group layout's views. These are add and back ImageViews, a
 * RecyclerView listGroup, a LinearLayout llNoGroup and two TextViews. Static factories inflate the
 * layout or bind to an already inflated root. Each overload without a component fills in
 * DataBindingUtil's default and calls its deprecated counterpart. That counterpart invokes
 * ViewDataBinding with R.layout.act_group.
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

public abstract class ActGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView listGroup;

  @NonNull
  public final LinearLayout llNoGroup;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views must be given as ivAdd, ivBack, listGroup, llNoGroup, tvAdd, tvTitle. The two ImageViews
   * and the two TextViews are interchangeable to the compiler, so the order alone keeps them
   * right.
   */
  protected ActGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAdd, ImageView ivBack, RecyclerView listGroup, LinearLayout llNoGroup,
      TextView tvAdd, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.listGroup = listGroup;
    this.llNoGroup = llNoGroup;
    this.tvAdd = tvAdd;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root becomes the parent of the inflated tree. When false, root,
    // if not null, only shapes the layout parameters.
    return ViewDataBinding.<ActGroupBinding>inflateInternal(inflater, R.layout.act_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as parent and false for attachment, leaving the caller to add the returned root
    // view to a container.
    return ViewDataBinding.<ActGroupBinding>inflateInternal(inflater, R.layout.act_group, null, false, component);
  }

  public static ActGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // Relies on view being the root of act_group so the binding ViewDataBinding returns is an
    // ActGroupBinding.
    return (ActGroupBinding)bind(component, view, R.layout.act_group);
  }
}
