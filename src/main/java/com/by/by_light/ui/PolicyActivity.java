/*
 * Shows the act_policy layout. Its only behaviour in code is the back icon, which finishes the
 * activity.
 */
package com.by.by_light.ui;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActPolicyBinding;

public class PolicyActivity extends BaseActivity {
    private ActPolicyBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_policy);
        initController();
        initListener();
    }

    private void initController() {

    }

    private void initListener() {
        mDataBinding.ivBack.setOnClickListener(backListener);
    }

    /**
     * Finishing returns the user to the screen below this one in the back stack.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
