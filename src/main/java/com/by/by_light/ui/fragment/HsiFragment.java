/*
 * Drives a light's hue and saturation from a color wheel and a number-input dialog, keeping the
 * values in shared AppConfig fields and sending them over BLE through sendHsiOrder. While the
 * wheel is dragged, one worker thread repeats the order every 100 ms until the move flag clears.
 * On touch-up, sending is paused for half a second and then a final order goes out. Favorites are
 * keyed by a text of hue, saturation and intensity that isCollected rebuilds into currentContent,
 * so it must run before code that reads currentContent.
 */
package com.by.by_light.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.R;
import com.by.by_light.databinding.FragHsiBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.view.ColorWheelPalette;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HsiFragment extends BaseOperateFragment {
    private static final String TAG = "HsiFragment";
    private FragHsiBinding mDataBinding;
    /**
     * A single thread runs queued runnables one at a time, so a runnable submitted while a loop is
     * running waits until that loop exits.
     */
    private final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    /**
     * This flag is the loop condition of moveRunnable; every wheel callback overwrites it with
     * isMoveEvent, so any non-move event ends the loop after its current sleep.
     */
    private AtomicBoolean isMoving = new AtomicBoolean(false);
    /**
     * Reads AppConfig on every pass to follow the latest wheel position; hue is split into two
     * bytes, e.g. 300 gives 300 / 256 = 1 and 300 % 256 = 44.
     */
    private Runnable moveRunnable = () -> {
        while (isMoving.get()) {
            BleManager.getInstance().getDataComonent().sendHsiOrder(AppConfig.HH / 256, AppConfig.HH % 256, AppConfig.SS, AppConfig.LIGHT_LEVEL, false);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_hsi, container, false);
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The move loop and its worker thread end with the fragment.
        isMoving.set(false);
        // shutdownNow interrupts a sleeping worker, but the catch only logs, so the loop ends
        // because isMoving was cleared just before.
        singleThreadPool.shutdownNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null) {
            return;
        }
        // The event object is cast to String and compared with the last key built by isCollected;
        // a match clears the activity's favorite mark.
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS) && ((String) event.getOBJECT()).equals(currentContent)) {
            ((DeviceActivity) getActivity()).setCollectStatus(false);
        }
    }

    @Override
    protected void initUi() {

    }

    private View.OnClickListener inputListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Strips labels so the dialog gets plain numbers, e.g. "H: 120°" becomes "120"; bare
            // numbers set by initData pass through unchanged.
            String h = mDataBinding.tvH.getText().toString().replace("H: ", "").replace("°", "");
            String s = mDataBinding.tvS.getText().toString().replace("S: ", "").replace("%", "");
            DialogUtil.showHSIDiaLog(getContext(), h, s, new DialogUtil.OnHSIClickListener() {
                @Override
                public void clickOk(String hInput, String sInput) {
                    mDataBinding.tvH.setText("H: " + hInput + "°");
                    mDataBinding.tvS.setText("S: " + sInput + "%");
                    // parseInt throws NumberFormatException if the dialog returns text that is not
                    // an integer.
                    AppConfig.HH = Integer.parseInt(hInput);
                    AppConfig.SS = Integer.parseInt(sInput);
                    mDataBinding.viewColor2.setColor(AppConfig.HH, AppConfig.SS);
                    sendOrder(null, false);
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                }
            });
        }
    };

    private void initListener() {
        mDataBinding.tvH.setOnClickListener(inputListener);
        mDataBinding.tvS.setOnClickListener(inputListener);
        mDataBinding.viewColor2.setOnColorChangedListener(new ColorWheelPalette.OnColorChangedListener() {
            @Override
            public void onColorChange(float[] hsv, boolean isTouchUp, boolean isMoveEvent) {
                int color = Color.HSVToColor(hsv);
                // Builds an uppercase hex string, e.g. pure red gives "#FF0000"; collect stores it
                // as the favorite's color.
                AppConfig.HSIColorRgb = "#" + String.format("%02X", Color.red(color)) + String.format("%02X", Color.green(color)) + String.format("%02X", Color.blue(color));
                int h = (int) hsv[0];
                // A hue of exactly 360 wraps to 0, and a negative hue is raised to 0 by the clamp
                // below.
                h = h % 360;
                if (h > 360) h = 360;
                if (h < 0) h = 0;
                AppConfig.HH = h;
                mDataBinding.tvH.setText("H: " + h + "°");
                // The fraction is truncated to a percent, e.g. 0.755 gives 75.
                int s = (int) (hsv[1] * 100);
                if (s > 100) s = 100;
                else if (s < 0) s = 0;
                AppConfig.SS = s;
                mDataBinding.tvS.setText("S: " + s + "%");
                isMoving.set(isMoveEvent);
                if (isMoveEvent) {//如果是移动事件，发送指令至硬件
                    singleThreadPool.execute(moveRunnable);
                }
                if (isTouchUp) {//手指松起的事件
                    //先禁止发送，0.5秒后才重新打开发送
                    BleManager.getInstance().setEnableSend(false);
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                    // After 500 ms sending is re-enabled and the final hue and saturation are sent
                    // once, so the released position reaches the device.
                    HandlerUtils.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleManager.getInstance().setEnableSend(true);
                            sendOrder(null, false);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    protected void sendOrder(String data, boolean isOnlyGetData) {
        // The second list of the returned pair becomes directOrderList, which collect reads to
        // save the favorite's orders.
        ArrayList[] pair = BleManager.getInstance().getDataComonent().sendHsiOrder(AppConfig.HH / 256, AppConfig.HH % 256, AppConfig.SS, AppConfig.LIGHT_LEVEL, isOnlyGetData);
        directOrderList.clear();
        directOrderList.addAll(pair[1]);
    }

    @Override
    protected boolean collect(boolean isCollect) {
        if (isCollect) {//加入收藏
            if (isCollected()) {
                return false;
            }
            DBFavorModel model = new DBFavorModel();
            model.setType("HSI");
            // The counter is post-incremented, so each new favorite takes the next number.
            model.setName("Favorites " + (AppConfig.CollectionCount++));
            model.setContent("H: " + AppConfig.HH + "  S: " + AppConfig.SS + "  INT: " + AppConfig.LIGHT_LEVEL + "%");
            model.setColor(AppConfig.HSIColorRgb);
            //将当前模式的最终指令保存到数据库中
            sendOrder(null, true);
            // directOrderList was refilled by the sendOrder call just above, so it holds this
            // favorite's orders.
            model.setDirectOrderList(formatOrderToStr(directOrderList));
            DBDao.getInstance().addOrUpdateOneFavor(model, true);
        } else {//移除收藏
            if (!isCollected()) {
                return false;
            }
            DBDao.getInstance().deleteOneFavor(currentContent);
        }
        return true;
    }

    @Override
    protected void initData() {
        // Bare numbers are shown here, while the wheel and dialog paths use the "H: …°" and "S:
        // …%" formats.
        mDataBinding.tvH.setText(AppConfig.HH + "");
        mDataBinding.tvS.setText(AppConfig.SS + "");
        // setColor waits for the first layout, when the wheel has its size; the listener then
        // removes itself so later layouts do not reset the wheel.
        mDataBinding.viewColor2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //重置色值
                mDataBinding.viewColor2.setColor(AppConfig.HH, AppConfig.SS);
                mDataBinding.viewColor2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean isCollected() {
        // Same text format that collect saves as content, so the lookup matches stored favorites;
        // intensity is part of the key, so changing only brightness gives a different favorite.
        currentContent = "H: " + AppConfig.HH + "  S: " + AppConfig.SS + "  INT: " + AppConfig.LIGHT_LEVEL + "%";
        return DBDao.getInstance().findIfExistFavor(currentContent) != null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

}
