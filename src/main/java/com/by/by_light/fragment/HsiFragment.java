/*
 * Runs the HSI screen of a light controller: a colour wheel and a number dialog set the shared hue
 * (HH) and saturation (SS) values, and BleManager's data component turns them into HSI commands.
 * While the wheel is dragged, a single-thread executor repeats the command every 100 ms until the
 * move flag drops. On touch-up, sending is switched off for 500 ms, then one final order refills
 * the shared mesh and direct command lists. EventBus events save or delete a favourite whose key
 * is the content string that isCollected builds.
 */
package com.by.by_light.fragment;

import static com.by.by_light.util.AppConfig.*;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hsi界面
 */

public class HsiFragment extends BaseFragment {

    private static final String TAG = "HsiFragment";

    private FragHsiBinding mDataBinding;

    //颜色盘拖动时，新建线程不断发送色相指令
    private final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Written on the UI thread and read by the worker loop, so it needs atomic visibility across
     * threads.
     */
    private AtomicBoolean isMoving = new AtomicBoolean(false);
    /**
     * Each move event queues another run on the single thread, so only one loop sends at a time;
     * queued runs exit at once if the flag is already false.
     */
    private Runnable moveRunnable = () -> {
        while (isMoving.get()) {
            // The hue is split into a high and a low byte, e.g. 300 gives 1 and 44; HH and SS are
            // reread on every pass, so the newest drag values go out.
            BleManager.getInstance().getDataComonent().sendHsiOrder(HH / 256, HH % 256, SS, LIGHT_LEVEL, false);
            try {
                // Limits the drag stream to about ten commands per second.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt, such as from shutdownNow, is only logged; the loop still ends
                // because the flag is checked again.
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean useEventBus() {
        return true;
    }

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
        // Interrupts a sleeping loop and drops any runs still queued.
        singleThreadPool.shutdownNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (null == event) return;
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)) {
            // Clears the collect mark only when the removed favourite matches the values now
            // shown; the event object must be a String.
            if (((String) event.getOBJECT()).equals(currentContent))
                ((DeviceActivity) getActivity()).setCollectStatus(false);
        }
        if (event.getTYPE() == EventTypes.COLLECT_FAVOR) {
            //在模式为HSI时
            if (DIMMING_FRAGMENT_INDEX != 2) return;
            if (event.getOBJECT() instanceof Boolean) {
                if ((Boolean) event.getOBJECT()) {
                    // isCollected also refreshes currentContent, so this check guards against
                    // saving a duplicate.
                    if (isCollected()) return;
                    DBFavorModel model = new DBFavorModel();
                    model.setType("HSI");
                    // The counter is used first and then incremented, so the next favourite gets
                    // the next number.
                    model.setName("Favorites " + CollectionCount++);
                    model.setContent("H: " + HH + "  S: " + SS + "  INT: " + LIGHT_LEVEL + "%");
                    model.setColor(HSIColorRgb);
                    // Must run before the two lists are formatted, since it fills meshOrderList
                    // and directOrderList with the current command.
                    sendOrder(true);
                    model.setOrderList(formatOrderToStr(meshOrderList, 1));
                    model.setDirectOrderList(formatOrderToStr(directOrderList, 2));
                    DBDao.getInstance().addOrUpdateOneFavor(model, true);
                    EventBus.getDefault().post(new MyEvents(EventTypes.ADD_FAVOR_LIST, model));
                } else {
                    if (!isCollected()) return;
                    // The record is looked up before it is deleted, so the event carries the
                    // stored favourite.
                    EventBus.getDefault().post(new MyEvents(EventTypes.DELETE_FAVOR_LIST, DBDao.getInstance().findIfExistFavor(currentContent)));
                    DBDao.getInstance().deleteOneFavor(currentContent);
                }
            }
        }
    }

    private void initListener() {
        mDataBinding.tvH.setOnClickListener(inputListener);
        mDataBinding.tvS.setOnClickListener(inputListener);
        mDataBinding.viewColor2.setOnColorChangedListener(new ColorWheelPalette.OnColorChangedListener() {
            @Override
            public void onColorChange(float[] hsv, boolean isTouchUp, boolean isMoveEvent) {
                int color = Color.HSVToColor(hsv);
                // Builds an uppercase hex colour, e.g. pure red gives "#FF0000".
                HSIColorRgb = "#" + String.format("%02X", Color.red(color))
                        + String.format("%02X", Color.green(color))
                        + String.format("%02X", Color.blue(color));
                //HH值
                int hue = (int) (hsv[0]) % 360;
                if (hue > 360) hue = 360;
                else if (hue < 0) hue = 0;
                HH = hue;
                mDataBinding.tvH.setText("H: " + hue + "°");
                //SS值
                int saturation = (int) (hsv[1] * 100);
                if (saturation > 100) saturation = 100;
                else if (saturation < 0) saturation = 0;
                SS = saturation;
                mDataBinding.tvS.setText("S: " + saturation + "%");
                // Any non-move event clears the flag, which ends the running send loop.
                isMoving.set(isMoveEvent);
                if (isMoveEvent) singleThreadPool.execute(moveRunnable);
                if (isTouchUp) {
                    // Pauses sending so the repeated drag commands stop, then sends one order with
                    // the final values after 500 ms.
                    BleManager.getInstance().setEnableSend(false);
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                    HandlerUtils.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleManager.getInstance().setEnableSend(true);
                            sendOrder(false);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Slot 0 of the result holds the mesh commands and slot 1 the direct ones; both shared lists
     * are replaced, not appended to.
     */
    public void sendOrder(boolean isToGetData) {
        ArrayList[] orders = BleManager.getInstance().getDataComonent().sendHsiOrder(HH / 256, HH % 256, SS, LIGHT_LEVEL, isToGetData);
        meshOrderList.clear();
        directOrderList.clear();
        meshOrderList.addAll(orders[0]);
        directOrderList.addAll(orders[1]);
        setMulitSelectModel("HSI");
    }

    private View.OnClickListener inputListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Strips the labels so the dialog opens with the bare numbers.
            String tempH = mDataBinding.tvH.getText().toString().replace("H: ", "").replace("°", "");
            String tempS = mDataBinding.tvS.getText().toString().replace("S: ", "").replace("%", "");
            DialogUtil.showHSIDiaLog(getContext(), tempH, tempS, new DialogUtil.OnHSIClickListener() {
                @Override
                public void clickOk(String inputH, String inputS) {
                    //update UI
                    mDataBinding.tvH.setText("H: " + inputH + "°");
                    mDataBinding.tvS.setText("S: " + inputS + "%");
                    //update AppConfigs
                    HH = Integer.parseInt(inputH);
                    SS = Integer.parseInt(inputS);
                    // Moves the wheel to match the typed values so the screen and the sent command
                    // agree.
                    mDataBinding.viewColor2.setColor(HH, SS);
                    //send order
                    sendOrder(false);
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                }
            });
        }
    };

    @Override
    protected void initData() {
        mDataBinding.tvH.setText("" + HH);
        mDataBinding.tvS.setText("" + SS);
        // The wheel is set after its first layout, and the listener removes itself so this runs
        // only once.
        mDataBinding.viewColor2.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mDataBinding.viewColor2.setColor(AppConfig.HH, AppConfig.SS);
                        mDataBinding.viewColor2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public boolean isCollected() {
        // Sets currentContent as a side effect; the event handlers use it, and it must match the
        // content format saved with each favourite.
        currentContent = "H: " + HH + "  S: " + SS + "  INT: " + LIGHT_LEVEL + "%";
        DBFavorModel dbFavorModel = DBDao.getInstance().findIfExistFavor(currentContent);
        if (null != dbFavorModel) return true;
        return false;
    }

}
