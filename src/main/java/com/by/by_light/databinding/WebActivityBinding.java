/*
 * Binds the web_activity layout to typed view fields: a back image view and a web view. Each
 * inflate overload ends in the library's internal inflation for that layout id. It either takes a
 * parent group and an attach flag, or uses no parent with attach false. The short forms pass the
 * default binding component, while the bind overloads wrap a view that is already inflated.
 */
package com.by.by_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

@SuppressWarnings("unchecked")
public abstract class WebActivityBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and marked non-null.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final WebView webView;

  protected WebActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView ivBack, @NonNull WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.webView = webView;
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WebActivityBinding>inflateInternal(inflater, R.layout.web_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is inflated on its own and not attached anywhere.
    return ViewDataBinding.<WebActivityBinding>inflateInternal(inflater, R.layout.web_activity, null, false, component);
  }

  public static WebActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The web_activity layout id is passed to the lookup, and the result is cast to this binding
    // type.
    return (WebActivityBinding)bind(component, view, R.layout.web_activity);
  }
}
