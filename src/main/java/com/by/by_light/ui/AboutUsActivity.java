/*
 * Shows the about screen with the app's version name and a back button that closes it.
 */
package com.by.by_light.ui;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActAboutUsBinding;
import com.by.by_light.util.AppUtil;

public class AboutUsActivity extends BaseActivity {

    private ActAboutUsBinding mDataBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_about_us);
        initController();
        initListener();
    }

    private void initController() {
        // The version comes from AppUtil, so the shown text tracks the installed build rather than
        // a layout string.
        mDataBinding.tvVersion.setText(AppUtil.getVerName(this));
    }

    private void initListener() {
        // The back arrow only finishes this activity, returning to whatever screen opened it.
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
