/*
 * Holds final, non-null references to seven views of the frag_camera layout: a Button, an
 * ImageView, a SurfaceView, two TextViews and two plain Views. Instances come from inflating
 * frag_camera or from binding a view already inflated from it. The component-free overloads fill
 * in DataBindingUtil.getDefaultComponent() and delegate to the overload that passes
 * R.layout.frag_camera to ViewDataBinding.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public abstract class FragCameraBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPickUp;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvS;

  /**
   * viewColor and viewDot are typed only as View, so anything beyond View methods needs a cast at
   * the call site.
   */
  @NonNull
  public final View viewColor;

  @NonNull
  public final View viewDot;

  /**
   * Every field is set once from the views located in the inflated tree. Callers must keep this
   * parameter order, because tvH and tvS share a type, as do viewColor and viewDot.
   */
  protected FragCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPickUp, ImageView ivShow, SurfaceView surfaceView, TextView tvH, TextView tvS,
      View viewColor, View viewDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPickUp = btnPickUp;
    this.ivShow = ivShow;
    this.surfaceView = surfaceView;
    this.tvH = tvH;
    this.tvS = tvS;
    this.viewColor = viewColor;
    this.viewDot = viewDot;
  }

  @NonNull
  public static FragCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the caller only chooses the parent and whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params for the inflated top view. attachToRoot decides
    // whether the tree is also added to root.
    return ViewDataBinding.<FragCameraBinding>inflateInternal(inflater, R.layout.frag_camera, root, attachToRoot, component);
  }

  @NonNull
  public static FragCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is unattached and has no parent layout
    // params.
    return ViewDataBinding.<FragCameraBinding>inflateInternal(inflater, R.layout.frag_camera, null, false, component);
  }

  public static FragCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a frag_camera layout. The library builds the binding from the
    // layout id, and the cast narrows it.
    return (FragCameraBinding)bind(component, view, R.layout.frag_camera);
  }
}
