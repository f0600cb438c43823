/*
 * Exposes thirteen views of the frag_rgbw layout: the colorField ColorPickerView3, four
 * PureVerticalSeekBar fields, six TextViews, the llSliders LinearLayout and a plain View. It
 * provides static factories to inflate that layout or bind a view built from it. Every factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_rgbw, and the
 * shorter overloads only add DataBindingUtil.getDefaultComponent(). FragRgbwBindingImpl finds the
 * views and passes them through the protected constructor, which is the only place the final
 * fields are set.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;
import com.by.by_light.view.ColorPickerView3;
import com.by.by_light.view.PureVerticalSeekBar;

@SuppressWarnings("deprecation")
public abstract class FragRgbwBinding extends ViewDataBinding {
  @NonNull
  public final ColorPickerView3 colorField;

  @NonNull
  public final LinearLayout llSliders;

  @NonNull
  public final PureVerticalSeekBar seekBarBlue;

  @NonNull
  public final PureVerticalSeekBar seekBarGreen;

  @NonNull
  public final PureVerticalSeekBar seekBarRed;

  @NonNull
  public final PureVerticalSeekBar seekBarW;

  @NonNull
  public final TextView tvB;

  @NonNull
  public final TextView tvColorField;

  @NonNull
  public final TextView tvG;

  @NonNull
  public final TextView tvR;

  @NonNull
  public final TextView tvSliders;

  @NonNull
  public final TextView tvW;

  @NonNull
  public final View viewW;

  /**
   * Parameters follow alphabetical field order, so seekBarBlue comes before seekBarRed and tvB
   * comes before tvR. A subclass must pass its views in exactly this sequence. Several parameters
   * share a type, so a swap would compile without error.
   */
  protected FragRgbwBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ColorPickerView3 colorField, LinearLayout llSliders, PureVerticalSeekBar seekBarBlue,
      PureVerticalSeekBar seekBarGreen, PureVerticalSeekBar seekBarRed,
      PureVerticalSeekBar seekBarW, TextView tvB, TextView tvColorField, TextView tvG, TextView tvR,
      TextView tvSliders, TextView tvW, View viewW) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorField = colorField;
    this.llSliders = llSliders;
    this.seekBarBlue = seekBarBlue;
    this.seekBarGreen = seekBarGreen;
    this.seekBarRed = seekBarRed;
    this.seekBarW = seekBarW;
    this.tvB = tvB;
    this.tvColorField = tvColorField;
    this.tvG = tvG;
    this.tvR = tvR;
    this.tvSliders = tvSliders;
    this.tvW = tvW;
    this.viewW = viewW;
  }

  /**
   * A non-null root with attachToRoot false only lends layout parameters. With true, the inflated
   * layout is added to root and the binding still refers to the frag_rgbw root.
   */
  @NonNull
  public static FragRgbwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_rgbw, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragRgbwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragRgbwBinding>inflateInternal(inflater, R.layout.frag_rgbw, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent and attachToRoot false.
   */
  @NonNull
  public static FragRgbwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_rgbw, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragRgbwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragRgbwBinding>inflateInternal(inflater, R.layout.frag_rgbw, null, false, component);
  }

  /**
   * Binds a view already inflated from frag_rgbw using the default component.
   */
  public static FragRgbwBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragRgbwBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragRgbwBinding)bind(component, view, R.layout.frag_rgbw);
  }
}
