/*
 * Shows the app information layout; its only behavior is a back button that closes the screen.
 */
package com.by.by_light.ui;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActAppInfoBinding;

public class AppInfoActivity extends BaseActivity {
    private ActAppInfoBinding mDataBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_app_info);
        initController();
        initListener();
    }

    private void initController() {


    }

    private void initListener() {
        // Back finishes the activity; no other views are wired, so the layout content is static.
        mDataBinding.ivBack.setOnClickListener(backListener);
    }

    //返回
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

}
