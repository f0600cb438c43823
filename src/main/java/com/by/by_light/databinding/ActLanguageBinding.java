/*
 * Holds typed references to the act_language layout's Button btnConfirm, ImageView ivBack,
 * RecyclerView recycleView and TextView tvTitle. Static factories inflate that layout or wrap an
 * existing view of it. Overloads without a component supply DataBindingUtil's default component
 * and forward to the deprecated overloads. Those overloads pass R.layout.act_language to
 * ViewDataBinding.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;

public abstract class ActLanguageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Expects btnConfirm, ivBack, recycleView, tvTitle in that order. Each has a distinct type, so a
   * misordered call fails to compile.
   */
  protected ActLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm, ImageView ivBack, RecyclerView recycleView, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.ivBack = ivBack;
    this.recycleView = recycleView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true attaches the new hierarchy to root. Otherwise a non-null root contributes
    // only layout parameters.
    return ViewDataBinding.<ActLanguageBinding>inflateInternal(inflater, R.layout.act_language, root, attachToRoot, component);
  }

  @NonNull
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<ActLanguageBinding>inflateInternal(inflater, R.layout.act_language, null, false, component);
  }

  public static ActLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to have been inflated from act_language.
    return (ActLanguageBinding)bind(component, view, R.layout.act_language);
  }
}
