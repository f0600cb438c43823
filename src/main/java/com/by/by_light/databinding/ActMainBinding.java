/*
 * Exposes the nine id'd views of the act_main layout, including a NestedScrollView, a RecyclerView
 * listProject, two LinearLayouts and an add Button. Static factories inflate that layout or bind
 * to an existing view of it. The non-deprecated overloads add DataBindingUtil's default component
 * and delegate to the deprecated ones. Those call ViewDataBinding's inflateInternal or bind with
 * R.layout.act_main. ActMainBindingImpl locates the views and feeds them to the protected
 * constructor.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;

public abstract class ActMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final RecyclerView listProject;

  @NonNull
  public final LinearLayout llDemo;

  @NonNull
  public final LinearLayout llShortCut;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDemo;

  @NonNull
  public final TextView tvShortCut;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order is btnAdd, ivSetting, listProject, llDemo, llShortCut, scrollView, tvDemo,
   * tvShortCut, tvTitle. llDemo and llShortCut share a type, and so do the three TextViews, so a
   * swap among those would compile but bind the wrong views.
   */
  protected ActMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAdd, ImageView ivSetting, RecyclerView listProject, LinearLayout llDemo,
      LinearLayout llShortCut, NestedScrollView scrollView, TextView tvDemo, TextView tvShortCut,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.ivSetting = ivSetting;
    this.listProject = listProject;
    this.llDemo = llDemo;
    this.llShortCut = llShortCut;
    this.scrollView = scrollView;
    this.tvDemo = tvDemo;
    this.tvShortCut = tvShortCut;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root. False, or a null root, returns it
    // unattached.
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and no attachment, so root layout parameters are not resolved
    // against a container.
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, null, false, component);
  }

  public static ActMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding gives for a view of act_main, so view should be that
    // layout's root.
    return (ActMainBinding)bind(component, view, R.layout.act_main);
  }
}
