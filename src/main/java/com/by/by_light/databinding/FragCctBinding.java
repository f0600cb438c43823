/*
 * Gives typed, non-null access to the views of the frag_cct layout. There are thirteen: a
 * RelativeLayout, a framework SeekBar, the app's own ArcSeekBar, eight TextViews and two plain
 * Views. Instances come from inflating frag_cct or from binding an existing root. Component-free
 * overloads supply DataBindingUtil's default component and forward to the overload that passes
 * R.layout.frag_cct to ViewDataBinding.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;
import com.by.by_light.view.ArcSeekBar;

public abstract class FragCctBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlItem;

  /**
   * seekBar and seekBarHalf have different types. The layout's views with those ids must really be
   * a SeekBar and an ArcSeekBar, or the cast that fills these fields fails.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ArcSeekBar seekBarHalf;

  @NonNull
  public final TextView tvCct3200;

  @NonNull
  public final TextView tvCct4000;

  @NonNull
  public final TextView tvCct5600;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvNeutral;

  @NonNull
  public final TextView tvNeutralReset;

  @NonNull
  public final TextView tvProgress;

  /**
   * viewDisable and viewLineCenter are plain View fields, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View viewDisable;

  @NonNull
  public final View viewLineCenter;

  /**
   * All thirteen fields are assigned once here. Eight parameters are TextViews, so a swapped pair
   * would compile but point a field at the wrong view.
   */
  protected FragCctBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlItem, SeekBar seekBar, ArcSeekBar seekBarHalf, TextView tvCct3200,
      TextView tvCct4000, TextView tvCct5600, TextView tvMax, TextView tvMin, TextView tvNeutral,
      TextView tvNeutralReset, TextView tvProgress, View viewDisable, View viewLineCenter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlItem = rlItem;
    this.seekBar = seekBar;
    this.seekBarHalf = seekBarHalf;
    this.tvCct3200 = tvCct3200;
    this.tvCct4000 = tvCct4000;
    this.tvCct5600 = tvCct5600;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvNeutral = tvNeutral;
    this.tvNeutralReset = tvNeutralReset;
    this.tvProgress = tvProgress;
    this.viewDisable = viewDisable;
    this.viewLineCenter = viewLineCenter;
  }

  @NonNull
  public static FragCctBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The usual entry point. It uses the default component, leaving the parent and the attach
    // choice to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCctBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root gives the top view its layout params. attachToRoot true also adds the tree
    // to root.
    return ViewDataBinding.<FragCctBinding>inflateInternal(inflater, R.layout.frag_cct, root, attachToRoot, component);
  }

  @NonNull
  public static FragCctBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCctBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back unattached and without parent layout params.
    return ViewDataBinding.<FragCctBinding>inflateInternal(inflater, R.layout.frag_cct, null, false, component);
  }

  public static FragCctBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCctBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from frag_cct. The library selects the binding by layout id, and the cast
    // narrows the result.
    return (FragCctBinding)bind(component, view, R.layout.frag_cct);
  }
}
