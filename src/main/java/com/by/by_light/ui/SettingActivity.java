/*
 * Shows the settings screen and turns taps on its rows into navigation: back closes the screen,
 * and the language, about-us and privacy-policy rows each open their own activity, the last one a
 * web page whose address goes in the "url" extra. The activity listens on the default EventBus
 * from onCreate to onDestroy. When a LANGUAGE event arrives, it reapplies the language through
 * LanguageUtil and recreates itself.
 */
package com.by.by_light.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActSettingBinding;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.util.LanguageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc:设置页面
 */
public class SettingActivity extends BaseActivity {
    private ActSettingBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initListener runs, because initListener reads views from
        // it.
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_setting);
        initController();
        initListener();
        // Registration is paired with unregister in onDestroy; without that, the default bus would
        // keep a reference to this destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null) {
            return;
        }
        // Only the language type is acted on; other event types posted to the bus are ignored
        // here. GetLanguage runs before recreate(), so the rebuilt activity is created after the
        // language has been applied.
        if (event.getTYPE() == EventTypes.LANGUAGE) {
            LanguageUtil.GetLanguage(SettingActivity.this);
            recreate();
        }
    }

    /**
     * 返回键监听
     */
    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 语言设置监听
     */
    private final View.OnClickListener languageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SettingActivity.this, LanguageActivity.class));
        }
    };

    /**
     * 关于我们监听
     */
    private final View.OnClickListener aboutUsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
        }
    };

    /**
     * 隐私政策监听
     */
    private final View.OnClickListener policyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SettingActivity.this, WebActivity.class).putExtra("url", "https://www.vendor.example/cn/privacy-policy"));
        }
    };

    /**
     * App信息监听
     */
    private final View.OnClickListener appInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SettingActivity.this, AppInfoActivity.class));
        }
    };

    /**
     * 问题反馈监听
     */
    private final View.OnClickListener feedbackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
        }
    };

    /**
     * 常见问题监听
     */
    private final View.OnClickListener faqListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SettingActivity.this, FaqActivity.class));
        }
    };

    private void initController() {

    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // The listeners are attached once per onCreate; a recreate() after a language change
        // inflates a new binding, and they are attached to it again.
        mDataBinding.ivBack.setOnClickListener(backListener);
        mDataBinding.rlLanguage.setOnClickListener(languageListener);
        mDataBinding.rlAboutUs.setOnClickListener(aboutUsListener);
        mDataBinding.rlPolicy.setOnClickListener(policyListener);
    }

}
