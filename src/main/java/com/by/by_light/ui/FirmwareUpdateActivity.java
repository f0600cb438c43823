/*
 * Runs an over-the-air firmware update for one connected Bluetooth LE light and shows its
 * progress. The launching Intent supplies the device MAC, current version and product id; a server
 * lookup decides whether a newer firmware exists for that product. Tapping update downloads the
 * firmware file, enables notifications on the device, and sends an update order. When the device
 * answers with a single 'C' byte, a YModem transfer streams the file back over the same
 * characteristic. The isUpdating and isInFirmwareUpdate flags, the shared timeout and retry
 * runnables, and the failure counter coordinate these asynchronous callbacks.
 */
package com.by.by_light.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bw.yml.Lg;
import com.bw.yml.YModem;
import com.bw.yml.YModemListener;
import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.databinding.ActFirmwareUpdateBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.model.FirmwareModel;
import com.by.by_light.model.VersionModel;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.util.PerfectClickListener;
import com.by.by_light.util.ToastCustom;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

public class FirmwareUpdateActivity extends BaseActivity {

    /**
     * Intent extra keys that a caller uses to pass the device MAC, its current firmware version,
     * its product id and a uuid.
     */
    public static String MAC = "mac";
    public static String VERSION = "version";
    public static String PRODUCT_ID = "productId";
    public static String UUID = "uuid";
    private ActFirmwareUpdateBinding mDataBinding;
    /**
     * Server entry whose name matched productId; set in loadData and read by the update button and
     * the result screens.
     */
    private VersionModel.DataBean versionData;
    private PromptDialog dialog;
    private AnimationDrawable animationDrawable;
    private String productId;
    private String mac;
    private String deviceVersion;
    private String serviceVersion;
    private String uuid;
    /**
     * Downloaded firmware file; once set, later update attempts skip the download and go straight
     * to sendUpdateOrder.
     */
    private File file;
    /**
     * Transfer for the current attempt; set to null after a failure or timeout so that
     * firmwareUpdate builds a fresh one.
     */
    private YModem yModem;
    private BleDevice bleDevice;
    /**
     * Failure limit: onFailed retries while failCnt stays below this, so at most five transfers
     * are tried before failure is shown.
     */
    private static int RETRY_CNT = 5;
    private int failCnt = 0;
    /**
     * True from the update tap until success or final failure; while set, both the back key and
     * the back icon only show a toast.
     */
    private boolean isUpdating;
    /**
     * True once YModem has produced its first packet; from then on every notification goes to
     * YModem instead of being checked for the start byte.
     */
    private boolean isInFirmwareUpdate = false;

    /**
     * Posted 20 s after each update order and cancelled by the first progress callback, so it
     * fires only if the transfer never reports progress.
     */
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(FirmwareUpdateActivity.this, "Time out", Toast.LENGTH_SHORT).show();
            isUpdating = false;
            isInFirmwareUpdate = false;
            dialog.dismiss();
            showLatestVersionUi(false);
            if (null != yModem) {
                yModem.stop();
                yModem = null;
            }

        }
    };

    /**
     * Write results are ignored; transfer failures are detected through YModem's own onFailed
     * instead.
     */
    private BleWriteCallback bleWriteCallback = new BleWriteCallback() {

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
        }

        @Override
        public void onWriteFailure(BleException exception) {

        }
    };

    private BleNotifyCallback notifyCallback = new BleNotifyCallback() {

        @Override
        public void onNotifySuccess() {
            Lg.f("onNotifySuccess");
            // Notifications must be active before the order is sent; otherwise the device's start
            // reply would be missed.
            sendUpdateOrder();
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            // Without notifications the light's replies never arrive, so the update has failed.
            dialog.dismiss();
            isUpdating = false;
            showLatestVersionUi(false);
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Produces compact hex with no separators, so "43" matches only a notification
            // consisting of that single byte.
            String hexStr = HexUtil.formatHexString(data, false);
            Lg.f("onCharacteristicChanged " + HexUtil.formatHexString(data, true));
            // 设备回复 'C' (0x43) 后开始 YModem 传输
            if ("43".equals(hexStr) && !isInFirmwareUpdate) {
                // The isInFirmwareUpdate check keeps a 'C' that arrives mid-transfer from starting
                // a second transfer; that byte goes to YModem instead.
                firmwareUpdate(file);
            } else {
                if (null != yModem && isInFirmwareUpdate ) {
                    yModem.onReceiveData(data);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_firmware_update);

        initListener();
        // In demo mode the controller is never set up, so no device, dialog or server lookup
        // exists and only the "no update" screen is shown.
        if (AppConfig.IS_DEMO) {
            showNoUpdateUi();
        } else {
            initController();
            // Keeps the screen on during the update; onResume adds the flag again when the
            // activity returns to the foreground.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppConfig.IS_DEMO) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void initController() {
        mac = getIntent().getStringExtra(MAC);
        deviceVersion = getIntent().getStringExtra(VERSION);
        productId = getIntent().getStringExtra(PRODUCT_ID);
        uuid = getIntent().getStringExtra(UUID);
        // May be null if the MAC is not currently connected; firmwareUpdate checks for this before
        // starting a transfer.
        bleDevice = BleManager.getInstance().getConnectedDevice(mac);
        mDataBinding.btnUpdate.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Set before the download starts so the user cannot leave while the file is being
                // fetched.
                isUpdating = true;
                final String file_url = versionData.getLatest_firmware().getFile_url();
                final String file_name = versionData.getLatest_firmware().getFile_name();
                showDialog(getString(R.string.wating));
                downLoad(file_url, file_name);
            }
        });
        startAnimation();
        dialog = new PromptDialog(this);
        loadData();
    }

    private void showDialog(String msg) {
        dialog.dismiss();
        dialog.showLoading(msg);
    }

    private void showHasUpdateUi() {
        mDataBinding.btnUpdate.setVisibility(View.VISIBLE);
        mDataBinding.tvHint.setVisibility(View.VISIBLE);
        // Takes the part of updated_at before the first space; for example, "2020-01-02 10:00:00"
        // shows as "2020-01-02".
        String hint = String.format(getString(R.string.latest_update_version),
                versionData.getLatest_firmware().getVersion(),
                versionData.getLatest_firmware().getUpdated_at().split(" ")[0]);

        mDataBinding.tvHint.setText(hint);
    }

    private void showLatestVersionUi(boolean isSuccess) {
        mDataBinding.progress.setVisibility(View.GONE);
        mDataBinding.tvHintUpdating.setVisibility(View.GONE);
        mDataBinding.tvHint.setVisibility(View.VISIBLE);
        if (isSuccess) {
            Date date = new Date();
            // Only the part before the space is used, so the hint shows today's date as
            // yyyy-MM-dd.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
            String hint = String.format(getString(R.string.update_success),
                    versionData.getLatest_firmware().getVersion(),
                    sdf.format(date).split(" ")[0]);
            mDataBinding.tvHint.setText(hint);
            mDataBinding.btnUpdate.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(serviceVersion)) {
                // Stores the server version without its first two characters, the same form
                // loadData compares against the device's version.
                DBDao.getInstance().updateOneDevice(serviceVersion.substring(2), mac);
            }
            // Waits one second so the success text is visible, then returns the MAC and new
            // version to the caller and closes.
            HandlerUtils.getInstance().postDelayed(() -> {
                Intent i = new Intent();
                i.putExtra("update_model", new FirmwareModel(mac, serviceVersion.substring(2)));
                setResult(RESULT_OK, i);
                finish();
                }, 1000);
        } else {
            // The update button is shown again, so the user can start another attempt, which
            // reuses the downloaded file.
            mDataBinding.btnUpdate.setVisibility(View.VISIBLE);
            mDataBinding.tvHint.setText(getString(R.string.update_failed));
        }
    }

    private void showNoUpdateUi() {
        mDataBinding.progress.setVisibility(View.GONE);
        mDataBinding.tvHintUpdating.setVisibility(View.GONE);
        mDataBinding.tvHint.setVisibility(View.VISIBLE);
        mDataBinding.btnUpdate.setVisibility(View.GONE);
        mDataBinding.tvHint.setText(getString(R.string.no_update_version));
    }

    private void showUpdatingUi(int sentCnt, int total) {
        mDataBinding.progress.setVisibility(View.VISIBLE);
        mDataBinding.tvHintUpdating.setVisibility(View.VISIBLE);
        mDataBinding.tvHint.setVisibility(View.VISIBLE);
        mDataBinding.btnUpdate.setVisibility(View.GONE);
        // Percentage is rounded down and capped at 100; for example, sentCnt 3 and total 7 give
        // 3/7*100 = 42.86, shown as "42%".
        int progress = Math.min((int)(Float.valueOf(sentCnt) / total * 100), 100);
        mDataBinding.tvHint.setText(progress + "%");
        mDataBinding.tvHintUpdating.setText(getString(R.string.update_hint));
        // The bar works in raw counts, with its maximum set to total, while the text shows the
        // percentage.
        mDataBinding.progress.setMax(total);
        mDataBinding.progress.setProgress(sentCnt);
    }

    private void startAnimation() {
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif0), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif1), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif2), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif3), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif4), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif5), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif6), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif7), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif8), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif9), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif10), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif11), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif12), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif13), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif14), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif15), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif16), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif17), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif18), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif19), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif20), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif21), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif22), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif23), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif24), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif25), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif26), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif27), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif28), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif29), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif30), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif31), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif32), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif33), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif34), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif35), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif36), 50);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.gif37), 50);
        // Loops the 38 frames, 50 ms each, forever until onDestroy stops it.
        animationDrawable.setOneShot(false);
        mDataBinding.image.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    /**
     * Used by the on-screen back icon; it applies the same lock during updates as onKeyDown
     * applies to the hardware back key.
     */
    private View.OnClickListener backListener = view -> {
        if (isUpdating) {
            Toast.makeText(this, getString(R.string.update_hint_finish), Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    };

    private void initListener() {
        mDataBinding.ivBack.setOnClickListener(backListener);
    }

    private void loadData() {
        showDialog(getString(R.string.wating));
        OkGo.<String>get("https://update.example/api/firmware/device/update")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // Uses the first entry whose name equals productId, ignoring case. An
                        // empty service version means no update. A device version that differs
                        // from the service version after its first two characters are dropped
                        // means an update. For example, if both are the same, or the device
                        // version is empty, the loop continues and ends in the "no update" screen.
                        VersionModel model = new Gson().fromJson(response.body(), VersionModel.class);
                        if (model.getData() == null || model.getData().isEmpty()) {
                            showNoUpdateUi();
                            return;
                        }
                        for (VersionModel.DataBean dataBean : model.getData()) {
                            BleLog.d("dataBean = " + dataBean.getName() + "-------productId = " + productId);
                            if (!TextUtils.isEmpty(productId)) {
                                if (productId.equalsIgnoreCase(dataBean.getName())) {
                                    versionData = dataBean;
                                    serviceVersion = versionData.getLatest_firmware().getVersion();
                                    BleLog.d("deviceVersion = " + deviceVersion + "-----serviceVersion = " + serviceVersion);
                                    if (TextUtils.isEmpty(serviceVersion)) {
                                        showNoUpdateUi();
                                        return;
                                    } else {
                                        if (!TextUtils.isEmpty(deviceVersion) && !serviceVersion.substring(2).equalsIgnoreCase(deviceVersion)) {
                                            showHasUpdateUi();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when no entry matches the product, or when the matching entry's
                        // version equals the device's version.
                        showNoUpdateUi();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a request error, only a toast appears and the loading dialog closes;
                        // neither the update button nor the "no update" hint is shown.
                        ToastCustom.showToast(FirmwareUpdateActivity.this, response.getException().getMessage());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 下载文件
     * @param file_url  下载地址
     * @param file_name 固件文件名
     */
    private void downLoad(String file_url, String file_name) {
        // A file kept from an earlier attempt in this activity skips both the download and the
        // notify setup, since notifications were already enabled then.
        if (file != null && file.exists()) {
            sendUpdateOrder();
            return;
        }
        // Saved under the app cache directory using the server's file name.
        String filePath = getCacheDir() + "/download";
        OkGo.<File>get(file_url).tag(this).execute(new FileCallback(filePath, file_name) {  //文件下载时，可以指定下载的文件目录和文件名
            @Override
            public void onSuccess(Response<File> response) {
                file = response.body();
                Lg.i("下载成功1 " + file.getAbsolutePath() + " " + file.getName());
                // The update order is not sent here; it is sent from onNotifySuccess once
                // notifications are active.
                BleManager.getInstance().notify(bleDevice, "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb", notifyCallback);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Toast.makeText(FirmwareUpdateActivity.this, "dowmload fail", Toast.LENGTH_SHORT).show();
                Log.i("swl", "下载失败1 " + response.body());
                dialog.dismiss();
                isUpdating = false;
            }
        });
    }

    private void sendUpdateOrder() {
        // Removing before reposting keeps only one timeout pending, so each order or retry
        // restarts the full 20 s window.
        HandlerUtils.getInstance().removeRunnable(timeOutRunnable);
        HandlerUtils.getInstance().postDelayed(timeOutRunnable, 20000);
        BleManager.getInstance().getDataComonent().sendUpdateOrder(mac);
    }

    private void firmwareUpdate(File file) {
        // Without a connected device, the toast is shown and isUpdating stays set; no later
        // callback clears it on this path.
        if (bleDevice == null) {
            showToast(getString(R.string.link_device_hint));
            return;
        }
        // The existing instance is reused unless a failure or timeout has cleared it.
        if (null == yModem) {
            yModem = new YModem.Builder()
                    .with(this)
                    .filePath(file.getAbsolutePath())
                    .fileName(file.getName())
                    .checkMd5("")
                    .sendSize(1024)
                    .callback(new YModemListener() {
                        @Override
                        public void onDataReady(byte[] data) {
                            Lg.f("发送数据： " + HexUtil.formatHexString(data, true));
                            // From the first outgoing packet onward, incoming notifications are
                            // routed to YModem.
                            isInFirmwareUpdate = true;
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000ffe0-0000-1000-8000-00805f9b34fb",
                                    "0000ffe1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    bleWriteCallback);
                        }

                        @Override
                        public void onProgress(int sentCnt, int total) {
                            // The first progress report hides the loading dialog and cancels the
                            // timeout; later reports repeat both harmlessly.
                            dialog.dismiss();
                            HandlerUtils.getInstance().removeRunnable(timeOutRunnable);
                            showUpdatingUi(sentCnt, total);
                        }

                        @Override
                        public void onSuccess() {
                            Lg.f("onSuccess");
                            isUpdating = false;
                            isInFirmwareUpdate = false;
                            // Resetting the counter means a later update in this activity starts
                            // with a full set of retries.
                            failCnt = 0;
                            dialog.dismiss();
                            showLatestVersionUi(true);
                        }

                        @Override
                        public void onFailed(String msg) {
                            isInFirmwareUpdate = false;
                            failCnt++;
                            // Clearing the instance makes the next 'C' reply build a new transfer
                            // from the start of the file.
                            yModem = null;
                            Lg.f("onFailed ,failCnt ==" + failCnt);
                            // For example, failures 1 to 4 each post a retry that sends a new
                            // update order; the fifth failure shows the failure screen and resets
                            // the counter to 0.
                            if (failCnt < RETRY_CNT) {
                                HandlerUtils.getInstance().postRunnable(retryRunnable);
                            } else {
                                showLatestVersionUi(false);
                                isUpdating = false;
                                dialog.dismiss();
                                failCnt = 0;
                            }
                        }
                    })
                    .build();
        }
        // Starts half a second after the device's start reply rather than immediately.
        HandlerUtils.getInstance().postDelayed(() -> yModem.start(), 500);
    }

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any retry still queued so that only one update order goes out per run.
            HandlerUtils.getInstance().removeRunnable(retryRunnable);
            sendUpdateOrder();  //再次尝试
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, covering both the version lookup
        // and the download.
        OkGo.getInstance().cancelTag(this);
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (null != yModem) {
            yModem.stop();
        }
        // Stops listening on the update characteristic and drops the write callback so that no
        // device events reach this destroyed activity.
        BleManager.getInstance().stopNotify(bleDevice, "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb");
        BleManager.getInstance().removeWriteCallback(bleDevice, "0000ffe1-0000-1000-8000-00805f9b34fb");
        // Called last so the queued timeout, retry, transfer start or delayed finish does not run
        // after destruction.
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an update is running, the back key is consumed and only a toast is shown; other
        // keys, and back when idle, behave normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isUpdating) {
            Toast.makeText(this, getString(R.string.update_hint_finish), Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
