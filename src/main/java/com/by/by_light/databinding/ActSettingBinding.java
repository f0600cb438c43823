/*
 * Exposes the act_setting layout's back ImageView, three RelativeLayout rows (rlAboutUs,
 * rlLanguage, rlPolicy) and four TextViews as final, non-null fields. Instances come from
 * inflating act_setting or from binding its existing root. Overloads without a component supply
 * DataBindingUtil's default component. They then forward to the overload that passes
 * R.layout.act_setting to ViewDataBinding.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public abstract class ActSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlAboutUs;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlPolicy;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTitle;

  /**
   * Every field is assigned once here. Callers must keep this parameter order, because swapping
   * two RelativeLayouts or two TextViews would still compile but wire the wrong view.
   */
  protected ActSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RelativeLayout rlAboutUs, RelativeLayout rlLanguage,
      RelativeLayout rlPolicy, TextView tvAboutUs, TextView tvLanguage, TextView tvPolicy,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rlAboutUs = rlAboutUs;
    this.rlLanguage = rlLanguage;
    this.rlPolicy = rlPolicy;
    this.tvAboutUs = tvAboutUs;
    this.tvLanguage = tvLanguage;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Common entry point. It uses the default component and leaves only the parent and the attach
    // choice to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root gives the inflated top view its layout params. attachToRoot true also adds
    // the tree to root.
    return ViewDataBinding.<ActSettingBinding>inflateInternal(inflater, R.layout.act_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no parent layout params until it is added to a
    // container.
    return ViewDataBinding.<ActSettingBinding>inflateInternal(inflater, R.layout.act_setting, null, false, component);
  }

  public static ActSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from act_setting. The library picks the binding from the layout id, and the
    // cast narrows it to this type.
    return (ActSettingBinding)bind(component, view, R.layout.act_setting);
  }
}
