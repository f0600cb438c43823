/*
 * Shows the feedback layout; the only wired behavior is a back button that closes the screen.
 */
package com.by.by_light.ui;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActFeedBackBinding;

public class FeedbackActivity extends BaseActivity {


    private ActFeedBackBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_feed_back);
        initController();
        initListener();
    }


    private void initController() {

    }

    private void initListener() {
        // Back only finishes the activity; initController wires nothing, so the layout's views
        // have no handlers here.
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
