/*
 * Full-screen WebView page whose only control is a back button that closes the activity. Setup
 * runs once in onCreate: settings, client, then the load. The WebView is destroyed with the
 * activity.
 */
package com.by.by_light.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.WebActivityBinding;

/**
 * Shows the web page given by the "url" extra (user agreement, privacy policy). Links open in
 * this same view.
 */
public class WebActivity extends BaseActivity {

    private WebActivityBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept because initController, initListener and onDestroy all reach the
        // views through it.
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.web_activity);
        initController();
        initListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initController() {
        // Pages that rely on scripts do not run without this.
        mDataBinding.webView.getSettings().setJavaScriptEnabled(true);
        // Lets pages use localStorage and sessionStorage.
        mDataBinding.webView.getSettings().setDomStorageEnabled(true);
        // A WebViewClient's default is to load links in this WebView rather than a browser.
        mDataBinding.webView.setWebViewClient(new WebViewClient());
        // The URL is read only here, in onCreate.
        mDataBinding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initListener() {
        // backListener is a field initializer, so it is already set before onCreate calls this.
        mDataBinding.ivBack.setOnClickListener(backListener);
    }

    //返回
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources before the activity is torn down; the view must not be
        // used afterwards.
        mDataBinding.webView.destroy();
        super.onDestroy();
    }
}
