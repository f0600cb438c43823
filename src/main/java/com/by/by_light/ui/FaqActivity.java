/*
 * Shows the FAQ layout; the only wired behavior is a back button that closes the screen.
 */
package com.by.by_light.ui;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActFaqBinding;

public class FaqActivity extends BaseActivity {

    private ActFaqBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_faq);
        initController();
        initListener();
    }


    private void initController() {

    }

    private void initListener() {
        // Back only finishes the activity; initController wires no other view, so the FAQ content
        // is whatever the layout holds.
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
        super.onDestroy();
    }
}
