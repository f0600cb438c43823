/*
 * Holds typed references to the ivBack and tvTitle views of the act_app_info layout. Its static
 * factories either inflate that layout or attach to a view already inflated from it. The overloads
 * that take no component pass DataBindingUtil's default one to the deprecated overloads, which
 * call ViewDataBinding's inflateInternal or bind with the act_app_info layout id.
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

public abstract class ActAppInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * View arguments must follow the order ivBack, tvTitle. _localFieldCount is handed to
   * ViewDataBinding to size its observed-field tracking.
   */
  protected ActAppInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When it is null, attachToRoot has nothing to attach to, and the caller
    // places the returned root view.
    return ViewDataBinding.<ActAppInfoBinding>inflateInternal(inflater, R.layout.act_app_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActAppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form called with a null root and attachToRoot false.
    return ViewDataBinding.<ActAppInfoBinding>inflateInternal(inflater, R.layout.act_app_info, null, false, component);
  }

  public static ActAppInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActAppInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from act_app_info and casts it to this
    // type.
    return (ActAppInfoBinding)bind(component, view, R.layout.act_app_info);
  }
}
