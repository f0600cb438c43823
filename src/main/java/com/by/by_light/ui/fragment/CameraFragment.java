/*
 * Shows a live camera preview and reads the colour at its centre as hue and saturation, for
 * display, for sending to a Bluetooth light and for saving as a favourite. CameraHelper hands
 * frames to a callback that stores the pixel as hex text and in HH and SS, then posts the view
 * update through HandlerUtils. The pick-up button toggles between live preview and a held colour;
 * holding stops frame reading and keeps that colour's Bluetooth order list in directOrderList.
 * isCollected builds a content string from HH, SS and the light level, which serves as the
 * favourite's key for collect and for the reset event.
 */
package com.by.by_light.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.R;
import com.by.by_light.databinding.FragCameraBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.CameraHelper;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.util.PerfectClickListener;
import com.by.by_light.util.PixelUtil;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 设备控制页面 相机取色
 */
public class CameraFragment extends BaseOperateFragment {
    FragCameraBinding mDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_camera, container, false);
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null) {
            return;
        }
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)) {
            // currentContent holds the key last computed by isCollected, and the collect icon is
            // cleared only when the reset event names that same favourite. The object is cast to
            // String, so this event type has to carry the content text.
            if (((String) event.getOBJECT()).equals(currentContent)){
                ((DeviceActivity) getActivity()).setCollectStatus(false);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUi() {

    }

    private CameraHelper cameraHelper;
    /**
     * This flag is shared between the camera callback and the posted runnable, which is why it is
     * atomic.
     */
    AtomicBoolean isPickUpColor = new AtomicBoolean(false);
    /**
     * Hex text of the last centre pixel, saved as the favourite's colour; it stays "#FFFFFF" until
     * a frame is read.
     */
    private String color2Save = "#FFFFFF";
    /**
     * Hue of the last read pixel, kept within 0..360; HH and SS both start at 0, which sendOrder
     * treats as a level-only order.
     */
    private int HH = 0;
    /**
     * Saturation of the last read pixel as a percent, kept within 0..100.
     */
    private int SS = 0;

    /**
     * 初始化相机及取色回调
     */
    private void initController() {
        cameraHelper = new CameraHelper(getActivity(), mDataBinding.surfaceView);
        cameraHelper.setCallback(bitmap -> {
            // Frames are skipped while a color is held (button selected) and while the previous
            // frame's view update is still pending. isPickUpColor is set here and cleared after
            // the update or on an exception; a frame without a bitmap does not set it.
            if (mDataBinding.btnPickUp.isSelected()) {
                return;
            }
            if (isPickUpColor.get()) {
                return;
            }
            try {
                isPickUpColor.set(bitmap != null);
                if (bitmap != null) {
                    // Reads the middle pixel, e.g. (320, 240) in a 640 by 480 frame. The int still
                    // carries its alpha byte, and %06X prints all of it, so an opaque 0xFF336699
                    // becomes "#FF336699".
                    final int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    //得到该像素的rgb16进制形式
                    color2Save = String.format("#%06X", pixel);
                    float[] hsl = PixelUtil.rgb2HSL(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
                    // The hue is truncated to an int and wrapped by % 360, e.g. 210.7 gives 210;
                    // the clamp then keeps any other result within 0..360.
                    int h = (int) hsl[0] % 360;
                    if (h > 360) {
                        h = 360;
                    } else if (h < 0) {
                        h = 0;
                    }
                    HH = h;
                    // Saturation is scaled from a fraction to a percent, e.g. 0.5 gives 50, then
                    // clamped to 0..100.
                    int s = (int) (hsl[1] * 100);
                    if (s > 100) {
                        s = 100;
                    } else if (s < 0) {
                        s = 0;
                    }
                    SS = s;
                    // The anonymous runnable needs final copies, and it shows these values even if
                    // HH and SS change again before it runs.
                    final int finalH = h;
                    final int finalS = s;
                    HandlerUtils.getInstance().postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mDataBinding.tvH.setText("H: " + finalH + "°");
                            mDataBinding.tvS.setText("S: " + finalS + "%");
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(pixel);
                            if (getActivity()==null || getActivity().isFinishing()){
                                return;
                            }
                            // dip2px needs the activity, which is why the update stops at the
                            // check above once the activity is gone or finishing.
                            drawable.setCornerRadius(PixelUtil.dip2px(getActivity(), 12));
                            mDataBinding.viewDot.setBackground(drawable);
                            mDataBinding.viewColor.setBackgroundColor(pixel);
                            // The flag is cleared last, so the next frame is handled only after
                            // this one is on screen.
                            isPickUpColor.set(false);
                        }
                    });
                }
            } catch (Exception exception) {
                isPickUpColor.set(false);
                exception.printStackTrace();
            }
        });
    }

    /**
     * 拾取监听
     */
    private final PerfectClickListener pickUpListener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            // Selected means a colour is held; tapping again goes back to the live preview, so
            // frames are read again.
            if (mDataBinding.btnPickUp.isSelected()) {//重试
                mDataBinding.btnPickUp.setSelected(false);
                mDataBinding.btnPickUp.setText(getString(R.string.pick_up));
                mDataBinding.viewColor.setVisibility(View.GONE);
                mDataBinding.surfaceView.setVisibility(View.VISIBLE);
            } else {//拾取
                mDataBinding.btnPickUp.setSelected(true);
                mDataBinding.btnPickUp.setText(getString(R.string.retry));
                mDataBinding.viewColor.setVisibility(View.VISIBLE);
                mDataBinding.surfaceView.setVisibility(View.GONE);
                // The hue is split into high and low bytes, e.g. HH 300 gives 1 and 44. Element 1
                // of the returned array is kept as this colour's order list.
                ArrayList<byte[]>[] sendOrderList = BleManager.getInstance().getDataComonent().sendHsiOrder(HH / 256, HH % 256, SS, AppConfig.LIGHT_LEVEL, false);
                directOrderList.clear();
                directOrderList.addAll(sendOrderList[1]);
            }
        }
    };

    /**
     * 初始化监听
     */
    private void initListener() {
        mDataBinding.btnPickUp.setOnClickListener(pickUpListener);
    }

    /**
     * 是否已收藏
     *
     * @return true：已收藏，false：未收藏
     */
    @Override
    public boolean isCollected() {
        // The key looks like "H: 210  S: 50  INT: 80%" for a light level of 80; it is also kept in
        // currentContent for onEvent and for deleting.
        currentContent = "H: " + HH + "  S: " + SS + "  INT: " + AppConfig.LIGHT_LEVEL + "%";
        return DBDao.getInstance().findIfExistFavor(currentContent) != null;
    }

    @Override
    protected void sendOrder(String maskTag, boolean isOnlyGetData) {
        // When both HH and SS are 0, as before any colour is read, only the brightness level is
        // sent.
        if (HH > 0 || SS > 0) {
            BleManager.getInstance().getDataComonent().sendHsiOrder(HH / 256, HH % 256, SS, AppConfig.LIGHT_LEVEL, false);
        } else {
            BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
        }
    }

    /**
     * 收藏/取消收藏设置数据
     *
     * @param isCollect 收藏 true, 取消收藏 false
     * @return 是否执行操作
     */
    @Override
    protected boolean collect(boolean isCollect) {
        if (isCollect) {//收藏
            // The duplicate check uses the same text as the content set below, so the same H, S
            // and level cannot be saved twice.
            if (isCollected()) {
                return false;
            }
            DBFavorModel dbFavorModel = new DBFavorModel();
            dbFavorModel.setType("CAMERA");
            // The post-increment names this favourite with the current count and then raises it,
            // e.g. 3 gives "Favorites 3" and leaves the count at 4.
            dbFavorModel.setName("Favorites " + AppConfig.CollectionCount++);
            dbFavorModel.setContent("H: " + HH + "  S: " + SS + "  INT: " + AppConfig.LIGHT_LEVEL + "%");
            // Any colour text without "#" falls back to white.
            if (color2Save == null || !color2Save.contains("#")) {
                dbFavorModel.setColor("#FFFFFF");
            } else {
                dbFavorModel.setColor(color2Save);
            }
            // The order is built from the colour saved, picked up or live.
            dbFavorModel.setDirectOrderList(formatOrderToStr(BleManager.getInstance().getDataComonent()
                    .sendHsiOrder(HH / 256, HH % 256, SS, AppConfig.LIGHT_LEVEL, true)[1]));
            DBDao.getInstance().addOrUpdateOneFavor(dbFavorModel, true);
        } else {//取消收藏
            if (!isCollected()) {
                return false;
            }
            // Deletes by the key that isCollected just refreshed.
            DBDao.getInstance().deleteOneFavor(currentContent);
        }
        // true tells the caller that a save or delete happened; false means the state was already
        // as requested.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new helper is created with each view in onCreateView, so it is released with the view,
        // not with the fragment.
        cameraHelper.destory();
    }
}
