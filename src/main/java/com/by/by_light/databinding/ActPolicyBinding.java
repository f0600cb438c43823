/*
 * Gives typed access to the back ImageView and title TextView of the act_policy layout. You get an
 * instance either by inflating that layout or by binding a view that is already inflated. Each
 * inflate or bind overload without a component argument supplies DataBindingUtil's default
 * component. It then forwards to the overload that takes one, and that overload hands
 * R.layout.act_policy to ViewDataBinding.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public abstract class ActPolicyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * The two views arrive already located in the inflated tree. _localFieldCount tells
   * ViewDataBinding how many observable fields it must track for this binding.
   */
  protected ActPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout params for the top view of the inflated tree. attachToRoot
    // decides whether the tree is also added to root.
    return ViewDataBinding.<ActPolicyBinding>inflateInternal(inflater, R.layout.act_policy, root, attachToRoot, component);
  }

  @NonNull
  public static ActPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the top view gets no parent layout params
    // and comes back unattached.
    return ViewDataBinding.<ActPolicyBinding>inflateInternal(inflater, R.layout.act_policy, null, false, component);
  }

  public static ActPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding library which binding to build for view. The result is
    // then narrowed to this type.
    return (ActPolicyBinding)bind(component, view, R.layout.act_policy);
  }
}
