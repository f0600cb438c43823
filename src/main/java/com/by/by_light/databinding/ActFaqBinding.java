/*
 * Holds typed references to the ivBack and tvTitle views of the act_faq layout. It also supplies
 * static inflate and bind factories for that layout. Overloads without a component use
 * DataBindingUtil's default one and delegate to the deprecated overloads. Those overloads pass
 * R.layout.act_faq to ViewDataBinding.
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

public abstract class ActFaqBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Expects views in the order ivBack, tvTitle. _localFieldCount is passed on so ViewDataBinding
   * can size its observed-field tracking.
   */
  protected ActFaqBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root, if present, only lends layout parameters. With true, the new
    // hierarchy becomes root's child.
    return ViewDataBinding.<ActFaqBinding>inflateInternal(inflater, R.layout.act_faq, root, attachToRoot, component);
  }

  @NonNull
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to inflating with a null root and attachToRoot false, so the caller must attach
    // the result.
    return ViewDataBinding.<ActFaqBinding>inflateInternal(inflater, R.layout.act_faq, null, false, component);
  }

  public static ActFaqBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFaqBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from act_faq.
    return (ActFaqBinding)bind(component, view, R.layout.act_faq);
  }
}
