/*
 * Lets the user set a light's red, green, blue and white levels, either by touching a color field
 * or by dragging four vertical sliders, and sends the chosen values over BLE through BleManager's
 * data component. The levels live in shared static AppConfig fields. The picker, the sliders, the
 * text dialog and sendCmd all read and write that same state, and they keep the labels and sliders
 * in step by hand. While the picker is dragged, a background loop resends the color; on release,
 * sending is paused, the views are updated and one command follows after a delay. A text summary
 * of the current levels serves as the favorites database key, used to check, add or delete a saved
 * entry.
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
import com.by.by_light.databinding.FragRgbwBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.view.ColorPickerView3;
import com.by.by_light.view.PureVerticalSeekBar;
import com.clj.fastble.BleManager;
import com.clj.fastble.utils.BleLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RgbwFragment extends BaseOperateFragment {

    private FragRgbwBinding mDataBinding;
    /**
     * Last ARGB int reported by the picker; the red, green and blue levels are split out of it
     * with Color.red, Color.green and Color.blue.
     */
    private int colorRgb = 0;

    /**
     * One worker thread runs moveRunnable off the main thread, so its 100 ms sleeps never block
     * the UI; submitted loops run one after another, never in parallel.
     */
    private final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Written by the picker listener on the main thread and read by the worker loop, hence atomic;
     * setting it false makes a running loop exit after its current sleep.
     */
    private AtomicBoolean isMoving = new AtomicBoolean(false);

    // Keeps sending the current color every 100 ms while the picker is being dragged
    private Runnable moveRunnable = () -> {
        while (isMoving.get()) {
            // Each level is split into a high and low part with /256 and %256, e.g. 200 gives 0
            // and 200. White goes out as -1, -1 when the device has no white channel.
            // isOnlyGetData is false here, as on slider release.
            BleManager.getInstance().getDataComonent().sendRgbwOrder(AppConfig.RedRgbw / 256, AppConfig.RedRgbw % 256,
                    AppConfig.GreenRgbw / 256, AppConfig.GreenRgbw % 256,
                    AppConfig.BlueRgbw / 256, AppConfig.BlueRgbw % 256,
                    AppConfig.IS_SUPPORT_RGBW ? AppConfig.WhiteRgbw / 256 : -1, AppConfig.IS_SUPPORT_RGBW ? AppConfig.WhiteRgbw % 256 : -1,
                    AppConfig.LIGHT_LEVEL,false);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt from shutdownNow lands here and the loop checks isMoving again;
                // onDestroy clears the flag before shutting down, so the loop then ends.
                e.printStackTrace();
            }
        }
    };

    //颜色区域
    private View.OnClickListener colorFieldListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSelect(0);
        }
    };
    //滚动条
    private View.OnClickListener slidersListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSelect(1);
        }
    };

    private View.OnClickListener inputListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is seeded with the four labels' current text. On OK the statics, labels
            // and sliders are updated, the collect icon is refreshed and one order is sent.
            // Integer.parseInt throws NumberFormatException on non-numeric text, so this relies on
            // the dialog returning digits.
            DialogUtil.showRGBWDiaLog(getActivity(),  mDataBinding.tvR.getText().toString(), mDataBinding.tvG.getText().toString(), mDataBinding.tvB.getText().toString(), mDataBinding.tvW.getText().toString(),new DialogUtil.OnRGBWClickListener() {
                @Override
                public void clickOk(String r, String g, String b, String w) {
                    AppConfig.RedRgbw = Integer.parseInt(r);
                    AppConfig.GreenRgbw = Integer.parseInt(g);
                    AppConfig.BlueRgbw = Integer.parseInt(b);
                    mDataBinding.tvR.setText(""+AppConfig.RedRgbw);
                    mDataBinding.tvG.setText(""+AppConfig.GreenRgbw);
                    mDataBinding.tvB.setText(""+AppConfig.BlueRgbw);
                    // White is taken from the dialog only with white support; otherwise w is
                    // ignored and WhiteRgbw keeps its value.
                    if (AppConfig.IS_SUPPORT_RGBW){
                        AppConfig.WhiteRgbw = Integer.parseInt(w);
                        mDataBinding.tvW.setText(""+AppConfig.WhiteRgbw);
                    }
                    // Slider progress is a 0..100 percentage and float division keeps the
                    // fraction, e.g. level 128 gives 128 / 255 * 100 ≈ 50.2.
                    mDataBinding.seekBarRed.setProgress(AppConfig.RedRgbw / 255f * 100);
                    mDataBinding.seekBarGreen.setProgress(AppConfig.GreenRgbw / 255f * 100);
                    mDataBinding.seekBarBlue.setProgress(AppConfig.BlueRgbw / 255f * 100);
                    if (AppConfig.IS_SUPPORT_RGBW){
                        mDataBinding.seekBarW.setProgress(AppConfig.WhiteRgbw / 255f * 100);
                    }
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                    // msg is not used by sendOrder, so null is fine; the order carries WhiteRgbw.
                    sendOrder(null,false);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment's root view is attached by the framework
        // from the returned view.
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_rgbw, container, false);
        // Must run after inflation, since initUi and setSelect touch binding views.
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The move loop and its worker thread end with the fragment.
        isMoving.set(false);
        singleThreadPool.shutdownNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null) {
            return;
        }
        // The event object is cast to String, so any other payload type throws ClassCastException.
        // currentContent can still be null before the first summary is built; equals then returns
        // false and nothing changes.
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS) ) {
            if (((String) event.getOBJECT()).equals(currentContent)) {
                ((DeviceActivity) getActivity()).setCollectStatus(false);
            }
        }
    }

    private String getQueryString() {
        // This default is always overwritten by one of the two branches below.
        currentContent = "R: 250  G: 250  B: 250  W: 100%  INT: 100%";
        // In color field mode white is written as a fixed 100%, so the key ignores WhiteRgbw.
        // Slider mode appends WhiteRgbw with a % sign, e.g. levels 255, 0, 0, 40 at light level 80
        // give "R: 255  G: 0  B: 0  W: 40%  INT: 80%".
        if (mDataBinding.tvColorField.isSelected()) {
            currentContent = "R: " + AppConfig.RedRgbw + "  G: " + AppConfig.GreenRgbw + " B: " + AppConfig.BlueRgbw  +"  W: 100%" + "  INT: " +AppConfig.LIGHT_LEVEL+ "%";
        } else {
            currentContent = "R: " + AppConfig.RedRgbw + "  G: " + AppConfig.GreenRgbw + "  B: " + AppConfig.BlueRgbw  + "  W: " + AppConfig.WhiteRgbw  + "%" +"  INT: " +AppConfig.LIGHT_LEVEL+ "%";
        }
        // currentContent is kept as a field; onEvent and the delete branch of collect compare
        // against the value left by the last call.
        return currentContent;
    }

    @Override
    public boolean isCollected() {
        // Besides the lookup, this refreshes currentContent through getQueryString.
        return DBDao.getInstance().findIfExistFavor(getQueryString()) != null;
    }



    private void initController() {
        initUi();
        // The color field is the mode shown first.
        setSelect(0);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    private void initListener() {
        mDataBinding.tvColorField.setOnClickListener(colorFieldListener);
        mDataBinding.tvSliders.setOnClickListener(slidersListener);
        // All four labels open the same dialog.
        mDataBinding.tvR.setOnClickListener(inputListener);
        mDataBinding.tvG.setOnClickListener(inputListener);
        mDataBinding.tvB.setOnClickListener(inputListener);
        mDataBinding.tvW.setOnClickListener(inputListener);
        mDataBinding.colorField.setOnColorPickView3Listener(new ColorPickerView3.OnColorPickView3Listener() {
            @Override
            public void onPickColor(int color, boolean isTouchUp, boolean isMove, boolean isDown) {
                colorRgb = color;
                // Formatting the whole ARGB int keeps the alpha byte, e.g. opaque red 0xFFFF0000
                // gives "#FFFF0000": eight digits, since %06X only sets a minimum width.
                AppConfig.ColorRgb = String.format("#%06X", colorRgb);
                AppConfig.RedRgbw = Color.red(colorRgb);
                AppConfig.GreenRgbw = Color.green(colorRgb);
                AppConfig.BlueRgbw = Color.blue(colorRgb);

                // The flag follows every picker event, so a down or touch-up event with isMove
                // false ends the worker loop.
                isMoving.set(isMove);
                if (isMove){
                    // Each move event submits another loop. They queue on the single thread, and a
                    // queued loop that starts after the flag is cleared returns without sending.
                    singleThreadPool.execute(moveRunnable);
                }
                if (isTouchUp) {
                    // Sending is switched off while the sliders and text catch up, then switched
                    // on again 500 ms later. One final sendCmd goes out then. With w = -1 and RGBW
                    // support, Java gives wHigh = -1 / 256 = 0 and wLow = -1 % 256 = -1.
                    BleManager.getInstance().setEnableSend(false);
                    // Only the red, green and blue sliders are moved; the picker leaves the white
                    // level alone.
                    mDataBinding.seekBarRed.setProgress(AppConfig.RedRgbw / 255f * 100);
                    mDataBinding.seekBarGreen.setProgress(AppConfig.GreenRgbw / 255f * 100);
                    mDataBinding.seekBarBlue.setProgress(AppConfig.BlueRgbw / 255f * 100);
                    mDataBinding.tvR.setText(""+AppConfig.RedRgbw);
                    mDataBinding.tvG.setText(""+AppConfig.GreenRgbw);
                    mDataBinding.tvB.setText(""+AppConfig.BlueRgbw);
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                    HandlerUtils.getInstance().postDelayed(()->{
                        BleManager.getInstance().setEnableSend(true);
                        // Unlike sendOrder, this passes -1 instead of WhiteRgbw, so the picker's
                        // final order does not carry the slider white level.
                        sendCmd(-1,false);
                    },500);
                }
            }
        });
        mDataBinding.seekBarRed.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                // Maps 0..100 back to 0..255 with truncation, e.g. progress 50 gives (int) 127.5 =
                // 127.
                AppConfig.RedRgbw = (int) (progress * 255 / 100);
                mDataBinding.tvR.setText(""+AppConfig.RedRgbw);
            }
            @Override
            public void onSlideStopTouch(View view, float progress) {
                // Orders go out only on release; dragging updates just the level and its label.
                sendOrder(null,false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });
        mDataBinding.seekBarGreen.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                AppConfig.GreenRgbw = (int) (progress * 255 / 100);
                mDataBinding.tvG.setText(""+AppConfig.GreenRgbw);
            }
            @Override
            public void onSlideStopTouch(View view, float progress) {
                sendOrder(null,false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });
        mDataBinding.seekBarBlue.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                AppConfig.BlueRgbw = (int) (progress * 255 / 100);
                mDataBinding.tvB.setText(""+AppConfig.BlueRgbw);
            }
            @Override
            public void onSlideStopTouch(View view, float progress) {
                sendOrder(null,false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });
        mDataBinding.seekBarW.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                // Same mapping as the color sliders. Whether this slider responds at all is set in
                // initUi.
                AppConfig.WhiteRgbw = (int) (progress * 255 / 100);
                mDataBinding.tvW.setText(""+AppConfig.WhiteRgbw);
            }
            @Override
            public void onSlideStopTouch(View view, float progress) {
                sendOrder(null,false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });
    }

    @Override
    protected void initUi() {
        // Demo mode enables the white slider without white support. tvW stays disabled in that
        // case, so its click does not open the dialog. viewW is shown exactly when white is
        // unsupported.
        mDataBinding.seekBarW.setEnable(AppConfig.IS_SUPPORT_RGBW|| AppConfig.IS_DEMO);
        if (!AppConfig.IS_SUPPORT_RGBW) {
            mDataBinding.seekBarW.setProgress(0);
        }
        mDataBinding.viewW.setVisibility(AppConfig.IS_SUPPORT_RGBW?View.GONE:View.VISIBLE);
        mDataBinding.tvW.setEnabled(AppConfig.IS_SUPPORT_RGBW);
    }

    @Override
    protected boolean collect(boolean isCollect) {
        // Returns false when nothing changes (already saved when adding, not saved when removing)
        // and true after a database change.
        if (isCollect) {
            if (isCollected()) {
                return false;
            }
            DBFavorModel model = new DBFavorModel();
            model.setType("RGBW");
            // The static counter is post-incremented, so each saved favorite gets the next number.
            model.setName("Favorites " + (AppConfig.CollectionCount++));
            model.setContent(getQueryString());
            if (mDataBinding.tvSliders.isSelected()) {
                // Slider mode rebuilds the color from the levels, e.g. 255, 128, 0 gives
                // "#FF8000"; color field mode keeps the string last set by the picker.
                AppConfig.ColorRgb = "#" + String.format("%02X", AppConfig.RedRgbw) + String.format("%02X", AppConfig.GreenRgbw) + String.format("%02X", AppConfig.BlueRgbw);
            }
            // Falls back to white when no color string is set or it lacks a '#'.
            model.setColor(AppConfig.ColorRgb != null&&AppConfig.ColorRgb.contains("#") ? AppConfig.ColorRgb : "#FFFFFF");

            //发送命令
            sendOrder(null,true);
            //保存指令
            model.setDirectOrderList(formatOrderToStr(directOrderList));

            // Saved after sendOrder(null, true) has refilled directOrderList, so the stored orders
            // match the levels in the content key.
            DBDao.getInstance().addOrUpdateOneFavor(model, true);
        } else {
            if (!isCollected()) {
                return false;
            }
            // Deletes by currentContent, which the isCollected check above has just refreshed.
            DBDao.getInstance().deleteOneFavor(currentContent);
        }
        return true;
    }

    /**
     * pos 0 shows the color field and 1 shows the sliders; any other value hides both.
     */
    private void setSelect(int pos) {
        if (pos == 0) {
            mDataBinding.tvColorField.setSelected(true);
            mDataBinding.colorField.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.tvColorField.setSelected(false);
            mDataBinding.colorField.setVisibility(View.GONE);
        }
        if (pos == 1) {
            mDataBinding.tvSliders.setSelected(true);
            mDataBinding.llSliders.setVisibility(View.VISIBLE);
            // Without white support, the white slider is reset to zero each time the sliders are
            // shown.
            if (!AppConfig.IS_SUPPORT_RGBW) {
                mDataBinding.seekBarW.setProgress(0);
            }
        } else {
            mDataBinding.tvSliders.setSelected(false);
            mDataBinding.llSliders.setVisibility(View.GONE);
        }
    }


    @Override
    protected void sendOrder(String msg,boolean isOnlyGetData) {
        BleLog.i("sendOrderRgbw"+"   isOnlyGetData = "+isOnlyGetData);
        sendCmd(AppConfig.WhiteRgbw,isOnlyGetData);
    }

    private void sendCmd(int w,boolean isOnlyGetData){
        // With white support, w is split into high and low parts; without it, both are -1 whatever
        // w is.
        int wHigh =AppConfig.IS_SUPPORT_RGBW ?w/256:-1;
        int wLow = AppConfig.IS_SUPPORT_RGBW ?w%256:-1;
        ArrayList[] orderList = BleManager.getInstance().getDataComonent().sendRgbwOrder(AppConfig.RedRgbw / 256, AppConfig.RedRgbw % 256,
                AppConfig.GreenRgbw / 256, AppConfig.GreenRgbw % 256,
                AppConfig.BlueRgbw / 256, AppConfig.BlueRgbw % 256,
                wHigh,wLow,
                AppConfig.LIGHT_LEVEL,isOnlyGetData);
        // Only the second list returned by sendRgbwOrder is kept, replacing the previous one;
        // collect saves it with a favorite.
        directOrderList.clear();
        directOrderList.addAll(orderList[1]);
    }

    @Override
    protected void initData() {
        // Without white support, the white level is forced to 0 before the views are filled.
        if (!AppConfig.IS_SUPPORT_RGBW) {
            AppConfig.WhiteRgbw = 0;
        }
        // Integer math truncates here, e.g. 128 * 100 / 255 = 50, while the other setters use
        // float and give about 50.2.
        mDataBinding.seekBarRed.setProgress(AppConfig.RedRgbw * 100 / 255);
        mDataBinding.seekBarGreen.setProgress(AppConfig.GreenRgbw * 100 / 255);
        mDataBinding.seekBarBlue.setProgress(AppConfig.BlueRgbw * 100 / 255);
        mDataBinding.seekBarW.setProgress(AppConfig.WhiteRgbw*100/255);
        mDataBinding.tvR.setText(""+AppConfig.RedRgbw);
        mDataBinding.tvG.setText(""+AppConfig.GreenRgbw);
        mDataBinding.tvB.setText(""+AppConfig.BlueRgbw);
        mDataBinding.tvW.setText(""+AppConfig.WhiteRgbw);
        //初始化颜色
        AppConfig.ColorRgb = "#" + String.format("%02X", AppConfig.RedRgbw) + String.format("%02X", AppConfig.GreenRgbw) + String.format("%02X", AppConfig.BlueRgbw);

        // Waits for a layout pass so the color field has its size before the saved point is
        // placed. The listener removes itself, so it runs once. -1 in either coordinate means no
        // saved point.
        mDataBinding.colorField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (-1!=AppConfig.ColorRgb_X&&-1!=AppConfig.ColorRgb_Y){
                    mDataBinding.colorField.setPoint(AppConfig.ColorRgb_X, AppConfig.ColorRgb_Y);
                }
                mDataBinding.colorField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Updates only the labels and the three color sliders; it neither writes AppConfig nor sends
     * an order, and white is untouched.
     */
    public void updateShowRgbw(int r,int g,int b){
        mDataBinding.tvR.setText( "" +r);
        mDataBinding.tvG.setText( "" +g);
        mDataBinding.tvB.setText( "" +b);
        mDataBinding.seekBarRed.setProgress(r / 255f * 100);
        mDataBinding.seekBarGreen.setProgress(g / 255f * 100);
        mDataBinding.seekBarBlue.setProgress(b/ 255f * 100);
    }
}
