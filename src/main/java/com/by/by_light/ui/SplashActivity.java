/*
 * Shows a splash screen and, after a one-second delay, moves on to MainActivity. A flag in shared
 * preferences decides the route. When it is set, onCreate goes straight to doNext; otherwise an
 * agreement dialog is shown, where agreeing stores the flag and continues, disagreeing closes the
 * screen, and two links open WebActivity with a "url" extra. A permission path built on
 * EasyPermissions also ends in doNext once the requested permissions are granted, and it asks
 * again for denied ones. The delayed jump runs on a static Handler that onDestroy clears.
 */
package com.by.by_light.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActSplashBinding;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * desc:闪屏页
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Being static, this Handler is shared by every SplashActivity instance and uses the Looper of
     * the thread that first initializes the class. A posted runnable holds a reference to its
     * activity until it runs or is removed.
     */
    private static final Handler mHandler = new Handler();
    private ActSplashBinding mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_splash);
        // The flag is written true only when the user agrees, so true means the dialog was already
        // accepted and is skipped.
        if (SharedPreferencesUtils.getIfFirstIn(this)) {
            doNext();
        } else {
            firstOpen();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing with a null token drops every pending callback on the shared Handler, so
        // leaving the screen within the one-second delay cancels the jump to MainActivity.
        super.onDestroy();
        //移除队列中的HANDLER
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 首次开启
     */
    private void firstOpen() {
        DialogUtil.showAgreementPolicyDiaLog(this, new DialogUtil.OnDisagreeListener() {
            @Override
            public void onAgree() {
                // The flag is stored before doNext, so a later launch takes the direct path even
                // if this one is interrupted during the delay.
                SharedPreferencesUtils.setIfFirstIn(getApplicationContext(), true);
                doNext();
            }

            @Override
            public void onDisagree() {
                // Disagreeing closes the splash without storing the flag, so the dialog appears
                // again on the next launch.
                finish();
            }

            @Override
            public void onUserAgreement() {
                //用户协议
                startActivity(new Intent(SplashActivity.this, WebActivity.class).putExtra("url", "https://m.vendor.example/en/about"));
            }

            @Override
            public void onPrivacyPolicy() {
                //隐私政策
                startActivity(new Intent(SplashActivity.this, WebActivity.class).putExtra("url", "https://www.vendor.example/cn/privacy-policy"));
            }
        });
    }

    /**
     * 检测权限
     */
    private void checkPermission() {
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.CAMERA);
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        perms.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // The Bluetooth scan and connect permissions exist only from API 31 (VERSION_CODES.S), so
        // they are added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            perms.add(Manifest.permission.BLUETOOTH_SCAN);
            perms.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        String[] permissions = perms.toArray(new String[perms.size()]);//转为数组
        // hasPermissions must hold for every entry; if any is missing, the whole array is
        // requested again with request code 0 and the rationale text shown.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            doNext();
        } else {
            EasyPermissions.requestPermissions(this, "此app需要这些权限才能正常使用", 0, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        doNext();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String[] permissions = perms.toArray(new String[perms.size()]);//转为数组
        // Only the denied permissions are passed back in, so the user is asked again just for
        // those, each time they are denied.
        EasyPermissions.requestPermissions(this, "此app需要这些权限才能正常使用", 0, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system result has to be forwarded here for EasyPermissions to call
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 处理下一步
     */
    private void doNext() {
        // The one-second delay keeps the splash visible. finish() after startActivity takes the
        // splash off the back stack, so Back does not return to it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }

}
