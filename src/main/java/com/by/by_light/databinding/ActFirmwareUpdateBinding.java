/*
 * Exposes the seven id'd views of the act_firmware_update layout, among them a ProgressBar, an
 * update TextView, two hint TextViews and an ImageView named image. Static factories inflate that
 * layout or wrap a view already inflated from it. The overloads without a component supply
 * DataBindingUtil's default and forward to the deprecated versions. The deprecated versions call
 * ViewDataBinding with R.layout.act_firmware_update.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public abstract class ActFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHintUpdating;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order is btnUpdate, image, ivBack, progress, tvHint, tvHintUpdating, tvTitle. Four of
   * these are TextViews and two are ImageViews, so a reordering among same-typed views still
   * compiles but binds the wrong views.
   */
  protected ActFirmwareUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnUpdate, ImageView image, ImageView ivBack, ProgressBar progress, TextView tvHint,
      TextView tvHintUpdating, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdate = btnUpdate;
    this.image = image;
    this.ivBack = ivBack;
    this.progress = progress;
    this.tvHint = tvHint;
    this.tvHintUpdating = tvHintUpdating;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated layout to root. False, or a null root, leaves the caller
    // to place the returned view.
    return ViewDataBinding.<ActFirmwareUpdateBinding>inflateInternal(inflater, R.layout.act_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the root element's layout parameters are not
    // resolved against any container.
    return ViewDataBinding.<ActFirmwareUpdateBinding>inflateInternal(inflater, R.layout.act_firmware_update, null, false, component);
  }

  public static ActFirmwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFirmwareUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for a view of act_firmware_update, so view should be that layout's
    // root.
    return (ActFirmwareUpdateBinding)bind(component, view, R.layout.act_firmware_update);
  }
}
