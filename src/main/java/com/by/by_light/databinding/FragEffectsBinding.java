/*
 * Wraps the frag_effects layout, whose one exposed view is the listEffects RecyclerView, and
 * provides static factories to inflate the layout or bind an existing view tree. The overloads
 * without a component call the deprecated ones with DataBindingUtil.getDefaultComponent(). Every
 * path therefore goes through ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.frag_effects.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;

@SuppressWarnings("deprecation")
public abstract class FragEffectsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listEffects;

  /**
   * listEffects is stored once here and the field is final, so callers can use the view directly
   * without looking it up again.
   */
  protected FragEffectsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listEffects) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listEffects = listEffects;
  }

  @NonNull
  public static FragEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_effects, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragEffectsBinding>inflateInternal(inflater, R.layout.frag_effects, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root has no layout parameters
   * from a parent until the caller adds it to one.
   */
  @NonNull
  public static FragEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.inflate(inflater, R.layout.frag_effects, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragEffectsBinding>inflateInternal(inflater, R.layout.frag_effects, null, false, component);
  }

  /**
   * Returns a binding for a view that was inflated from frag_effects, found with the default
   * component and cast to FragEffectsBinding.
   */
  public static FragEffectsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated  Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragEffectsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragEffectsBinding)bind(component, view, R.layout.frag_effects);
  }
}
