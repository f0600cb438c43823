/*
 * Holds typed references to the views of the frag_dimming layout and offers static factories that
 * either inflate that layout or attach to a view already inflated from it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_dimming. The shorter
 * overloads only fill in DataBindingUtil.getDefaultComponent() as the component. The concrete
 * subclass FragDimmingBindingImpl locates each view and passes it to the protected constructor, so
 * the public fields are set once and never change afterwards.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.by.by_light.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("deprecation")
public abstract class FragDimmingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout deviceLayout;

  @NonNull
  public final LinearLayout llNoDevice;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvNoDeviceHint;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Takes the views in alphabetical order of field name, not layout order, so a subclass must pass
   * its casts in exactly this sequence. _localFieldCount is the number of observable fields the
   * base class tracks.
   */
  protected FragDimmingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout deviceLayout, LinearLayout llNoDevice, RecyclerView recycleView,
      RelativeLayout rlBottom, SeekBar seekBar, TabLayout tabLayout, TextView tvMax,
      TextView tvMin, TextView tvNoDeviceHint, NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceLayout = deviceLayout;
    this.llNoDevice = llNoDevice;
    this.recycleView = recycleView;
    this.rlBottom = rlBottom;
    this.seekBar = seekBar;
    this.tabLayout = tabLayout;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvNoDeviceHint = tvNoDeviceHint;
    this.viewPager = viewPager;
  }

  /**
   * With a non-null root and attachToRoot false, root only supplies layout parameters. With
   * attachToRoot true the inflated tree is added to root. In both cases the returned binding
   * refers to the frag_dimming root view.
   */
  @NonNull
  public static FragDimmingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_dimming, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragDimmingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragDimmingBinding>inflateInternal(inflater, R.layout.frag_dimming, root, attachToRoot, component);
  }

  @NonNull
  public static FragDimmingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_dimming, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragDimmingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragDimmingBinding>inflateInternal(inflater, R.layout.frag_dimming, null, false, component);
  }

  /**
   * Expects a view that is the root of a frag_dimming layout, and the result is cast to
   * FragDimmingBinding.
   */
  public static FragDimmingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragDimmingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragDimmingBinding)bind(component, view, R.layout.frag_dimming);
  }
}
