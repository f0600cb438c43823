/*
 * Drives an RGBW colour screen for a Bluetooth light, with a colour picker and four vertical
 * sliders that both write the shared AppConfig channel values (RedRgbw, GreenRgbw, BlueRgbw,
 * WhiteRgbw). sendOrderRgbw scales those values by AppConfig.LIGHT_LEVEL and hands them to the
 * BleManager data component, keeping the returned mesh and direct order lists. While the picker is
 * dragged, a single worker thread resends the colour every 100 ms until the drag ends. A favourite
 * is keyed by the text from getQueryString, stored through DBDao and announced on the EventBus,
 * and the star in DeviceActivity is refreshed after each change.
 */
package com.by.by_light.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RgbwFragment extends BaseFragment {
    /**
     * Set in onCreateView, and every listener and helper below reads views through it, so none of
     * them may run before inflation.
     */
    private FragRgbwBinding mDataBinding;
    /**
    * 颜色
    */
    private int colorRgb = 0;
    /**
     * With one thread, a task queued while a move loop is running starts only after that loop
     * ends, and it exits at once unless isMoving has been set again.
     */
    private final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Written on the main thread by the picker and read by the worker loop; the atomic flag lets
     * the loop see the change and stop.
     */
    private AtomicBoolean isMoving = new AtomicBoolean(false);

    /**
     * Keeps sending the current AppConfig colour while isMoving is true, and stops after the sleep
     * in which the flag turns false.
     */
    private Runnable moveRunnable = () -> {
        //这里使发送是在子线程中
        while (isMoving.get()){
            // Each channel is sent as value/256 and then (value%256) scaled by the brightness
            // percent; with Red 200 and LIGHT_LEVEL 50 this gives 0 and (int)(200*50/100f)=100.
            // White is sent as -1, -1 when RGBW is not supported. The returned order lists are
            // ignored, so the fragment's lists change only through sendOrderRgbw.
            BleManager.getInstance().getDataComonent().sendRgbwOrder(
                    AppConfig.RedRgbw / 256, (int) (AppConfig.RedRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f),
                    AppConfig.GreenRgbw / 256, (int) (AppConfig.GreenRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f),
                    AppConfig.BlueRgbw / 256, (int) (AppConfig.BlueRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f),
                    AppConfig.IS_SUPPORT_RGBW ? AppConfig.WhiteRgbw / 256 : -1, AppConfig.IS_SUPPORT_RGBW ? (int) (AppConfig.WhiteRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f) : -1,
                    AppConfig.LIGHT_LEVEL, false);
            try {
                // A 100 ms pause limits the drag to about ten orders per second.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt, such as the one from shutdownNow, is only printed, so the loop
                // ends only once isMoving is false.
                e.printStackTrace();
            }
        }
    };

    /**
     * 调色板
     */
    private View.OnClickListener colorFieldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Position 0 shows the picker panel and hides the sliders.
            setSelect(0);
        }
    };
    /**
     * 滑块
     */
    private View.OnClickListener slidersListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelect(1);
        }
    };

    /**
     * R,G,B输入
     */
    private View.OnClickListener inputListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog opens with the current text of the four fields; after a picker touch
            // those texts are already scaled by brightness.
            DialogUtil.showRGBWDiaLog(getActivity(), mDataBinding.tvR.getText().toString(), mDataBinding.tvG.getText().toString(), mDataBinding.tvB.getText().toString(), mDataBinding.tvW.getText().toString(), new DialogUtil.OnRGBWClickListener() {
                @Override
                public void clickOk(String r, String g, String b, String w) {
                    // The typed numbers are stored as raw channel values, not scaled by
                    // brightness, and the same values go into the texts below.
                    AppConfig.RedRgbw = Integer.parseInt(r);
                    AppConfig.GreenRgbw = Integer.parseInt(g);
                    AppConfig.BlueRgbw = Integer.parseInt(b);
                    // When RGBW is not supported, White keeps its value, which initUi sets to 255.
                    if (AppConfig.IS_SUPPORT_RGBW)
                        AppConfig.WhiteRgbw = Integer.parseInt(w);
                    mDataBinding.tvR.setText(AppConfig.RedRgbw + "");
                    mDataBinding.tvG.setText(AppConfig.GreenRgbw + "");
                    mDataBinding.tvB.setText(AppConfig.BlueRgbw + "");
                    mDataBinding.tvW.setText(AppConfig.WhiteRgbw+"");
                    //seekbar的进度是百分比
                    mDataBinding.seekBarRed.setProgress(AppConfig.RedRgbw * 100 / 255);
                    mDataBinding.seekBarGreen.setProgress(AppConfig.GreenRgbw * 100 / 255);
                    mDataBinding.seekBarBlue.setProgress(AppConfig.BlueRgbw * 100 / 255);
                    mDataBinding.seekBarW.setProgress(AppConfig.WhiteRgbw * 100 / 255);
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                    // Sends after the views and the star are updated, so the stored order lists
                    // match what is shown.
                    sendOrderRgbw(false);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mDataBinding =  DataBindingUtil.inflate(inflater, R.layout.frag_rgbw, container, false);
        // Must run before initListener and after inflation, because it reads and sets views
        // through mDataBinding.
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears callbacks queued on the shared HandlerUtils handler, among them the 500 ms resend
        // posted when a picker touch ends.
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The move loop and its worker thread end with the fragment.
        isMoving.set(false);
        // isMoving is cleared first, so the loop exits after shutdownNow interrupts its sleep.
        singleThreadPool.shutdownNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {

        if( event == null){
            return;
        }

        // The event object must be a String; the star is cleared only when it equals the key of
        // the colour shown now.
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS) &&  ((String)event.getOBJECT()).equals(currentContent)) {
            ((DeviceActivity) getActivity()).setCollectStatus(false);
        }

        if (event.getTYPE() == EventTypes.COLLECT_FAVOR) {
            // Favourite events are handled only while AppConfig.DIMMING_FRAGMENT_INDEX is 1.
            if (AppConfig.DIMMING_FRAGMENT_INDEX != 1)
                return;
            // getQueryString also stores the key in currentContent, which the remove branch below
            // uses.
            String content = getQueryString();
            if (event.getOBJECT() instanceof Boolean) {
                // 为真表明是收藏，为假表明是取消收藏
                if ((Boolean) event.getOBJECT()) {
                    // Adding the same colour key twice is ignored.
                    if (isCollected()) {
                        return;
                    }
                        DBFavorModel dbFavorModel = new DBFavorModel();
                        dbFavorModel.setType("RGBW");
                        // Post-increment: with CollectionCount 3 the name is "Favorites 3" and the
                        // counter becomes 4.
                        dbFavorModel.setName("Favorites " + (AppConfig.CollectionCount++));
                        dbFavorModel.setContent(content);
                        // In slider mode the hex colour is rebuilt from the channels, so 255, 128,
                        // 0 gives "#FF8000"; in picker mode the picker's last value is kept.
                        if( mDataBinding.tvSliders.isSelected()){
                            AppConfig.ColorRgb = "#" +
                                    String.format("%02X", AppConfig.RedRgbw) +
                                    String.format("%02X", AppConfig.GreenRgbw) + String.format("%02X", AppConfig.BlueRgbw);

                        }

                        // A null colour, or one without '#', is saved as white.
                        if(AppConfig.ColorRgb != null && AppConfig.ColorRgb.contains("#"))
                          dbFavorModel.setColor(AppConfig.ColorRgb);
                        else
                            dbFavorModel.setColor("#FFFFFF");

                        // This must come before the two formatOrderToStr calls, because it refills
                        // meshOrderList and directOrderList that they read.
                        sendOrderRgbw(true);
                        dbFavorModel.setOrderList(formatOrderToStr(meshOrderList, 1));
                        dbFavorModel.setDirectOrderList(formatOrderToStr(directOrderList, 2));
                        DBDao.getInstance().addOrUpdateOneFavor(dbFavorModel, true);
                        // Posted after the database write so that listeners see the stored
                        // favourite.
                        EventBus.getDefault().post(new MyEvents(EventTypes.ADD_FAVOR_LIST, dbFavorModel));
                } else {
                    // RGBW取消收藏，只需要删除收藏即可，不需要关闭灯
                    if (!isCollected()) {
                        return;
                    }
                    // The record is looked up before it is deleted so that the event still carries
                    // it.
                    EventBus.getDefault().post(new MyEvents(EventTypes.DELETE_FAVOR_LIST, DBDao.getInstance().findIfExistFavor(currentContent)));
                    DBDao.getInstance().deleteOneFavor(currentContent);

                }
            }

        }
    }

    /**
     * Builds the favourite key from the current channels and brightness. Picker mode always writes
     * "W: 100%" and has a single space before B, so the same colour gives different keys in the
     * two modes. For example, in slider mode with R 10, G 20, B 30, W 40 and INT 50 the key is "R:
     * 10  G: 20  B: 30  W: 40%  INT: 50%".
     */
    private String getQueryString(){
        currentContent = "R: 250  G: 250  B: 250  W: 100%  INT: 100%";
        if (mDataBinding.tvColorField.isSelected()) {
            currentContent = "R: " + AppConfig.RedRgbw + "  G: " + AppConfig.GreenRgbw + " B: " + AppConfig.BlueRgbw
                    + "  W: 100%" + "  INT: " + AppConfig.LIGHT_LEVEL + "%";
        } else {
            currentContent = "R: " + AppConfig.RedRgbw + "  G: " + AppConfig.GreenRgbw + "  B: " + AppConfig.BlueRgbw
                    +  "  W: " + AppConfig.WhiteRgbw + "%" + "  INT: " + AppConfig.LIGHT_LEVEL + "%";
        }
        return currentContent;
    }

    @Override
    public boolean isCollected() {
        // A favourite matches only on the exact key text, with spacing and the mode included.
        return DBDao.getInstance().findIfExistFavor(getQueryString()) != null;
    }

    private void initController() {
        //这里注意setSelect执行的顺序
        initUi();
        // Starts in picker mode; initUi runs first so White is settled before anything is shown.
        setSelect(0);
    }

    private void initListener() {
        mDataBinding.tvColorField.setOnClickListener(colorFieldListener);
        mDataBinding.tvSliders.setOnClickListener(slidersListener);
        mDataBinding.tvR.setOnClickListener(inputListener);
        mDataBinding.tvG.setOnClickListener(inputListener);
        mDataBinding.tvB.setOnClickListener(inputListener);
        mDataBinding.tvW.setOnClickListener(inputListener);

        mDataBinding.colorField.setOnColorPickView3Listener(new ColorPickerView3.OnColorPickView3Listener() {
            @Override
            public void onPickColor(int color, boolean isTouchUp, boolean isMove, boolean isDown) {

                colorRgb = color;
                AppConfig.ColorRgb = String.format("#%06X", colorRgb);
                // Color.red, green and blue take the 0–255 channels from the packed int.
                AppConfig.RedRgbw = Color.red(colorRgb);
                AppConfig.GreenRgbw = Color.green(colorRgb);
                AppConfig.BlueRgbw = Color.blue(colorRgb);
                //发送颜色到设备,这里要节流
                isMoving.set(isMove);
                if (isMove)
                   singleThreadPool.execute(moveRunnable);
                // Sending is switched off when the touch ends and switched back on 500 ms
                // later, followed by one send of the final colour.
                if (isTouchUp) {
                    //松手后暂时禁止发送
                    BleManager.getInstance().setEnableSend(false);
                    //显示RGB
                    mDataBinding.seekBarRed.setProgress(AppConfig.RedRgbw * AppConfig.LIGHT_LEVEL / 255);//把手改变的颜色同步到RGB的seekbar上
                    mDataBinding.seekBarGreen.setProgress(AppConfig.GreenRgbw * AppConfig.LIGHT_LEVEL / 255);//把手改变的颜色同步到RGB的seekbar上
                    mDataBinding.seekBarBlue.setProgress(AppConfig.BlueRgbw * AppConfig.LIGHT_LEVEL / 255);//把手改变的颜色同步到RGB的seekbar上
                    mDataBinding.tvR.setText((AppConfig.RedRgbw* AppConfig.LIGHT_LEVEL / 100)+"");
                    mDataBinding.tvG.setText((AppConfig.GreenRgbw* AppConfig.LIGHT_LEVEL / 100)+"");
                    mDataBinding.tvB.setText((AppConfig.BlueRgbw* AppConfig.LIGHT_LEVEL / 100)+"");
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                    // Runs on the main thread after 500 ms, once the move loop has had time to see
                    // isMoving false.
                    HandlerUtils.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleManager.getInstance().setEnableSend(true);//恢复发送
                            sendOrderRgbw(false);
                        }
                    }, 500);
                }
            }
        });


        mDataBinding.seekBarRed.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                // Turns the percent back into 0–255, truncating: progress 50 gives (int)127.5 =
                // 127.
                AppConfig.RedRgbw = (int) (progress * 255f / 100.f);
                //把seekbar的颜色赋予备使用
                mDataBinding.tvR.setText((AppConfig.RedRgbw* AppConfig.LIGHT_LEVEL / 100)+"");
            }

            // Orders go out only when the finger lifts, not during the slide, and the star is
            // refreshed for the new colour.
            @Override
            public void onSlideStopTouch(View view, float progress) {
                //发送指令
                sendOrderRgbw(false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });
        // Same flow as the red slider, for green.
        mDataBinding.seekBarGreen.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                AppConfig.GreenRgbw = (int) (progress * 255f/100f);
                //把seekbar的颜色赋予备使用
                mDataBinding.tvG.setText((AppConfig.GreenRgbw* AppConfig.LIGHT_LEVEL / 100)+"");
            }

            @Override
            public void onSlideStopTouch(View view, float progress) {
                //发送指令
                sendOrderRgbw(false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });
        // Same flow as the red slider, for blue.
        mDataBinding.seekBarBlue.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                AppConfig.BlueRgbw = (int) (progress * 255f / 100.f);
                //把seekbar的颜色赋予备使用
                mDataBinding.tvB.setText((AppConfig.BlueRgbw* AppConfig.LIGHT_LEVEL / 100)+"");
            }

            @Override
            public void onSlideStopTouch(View view, float progress) {
                sendOrderRgbw(false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });

        // White follows the same flow, but sendOrderRgbw sends it only when IS_SUPPORT_RGBW is
        // true.
        mDataBinding.seekBarW.setOnSlideChangeListener(new PureVerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void OnSlideChangeListener(View view, float progress) {
                AppConfig.WhiteRgbw = (int) (progress * 255f / 100.f);
                //把seekbar的颜色赋予备使用
                mDataBinding.tvW.setText((AppConfig.WhiteRgbw* AppConfig.LIGHT_LEVEL / 100)+"");
            }

            @Override
            public void onSlideStopTouch(View view, float progress) {
                sendOrderRgbw(false);
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            }
        });
    }

    /**
     * 根据是否支持RGBW设置White控件
     */
    public void initUi() {
        //不支持RGBW时White的seekbar灰色，不可用
        mDataBinding.seekBarW.setEnable(AppConfig.IS_SUPPORT_RGBW || AppConfig.IS_DEMO );
        // viewW is shown only when RGBW is not supported; the W text can be edited only when it
        // is.
        mDataBinding.viewW.setVisibility(AppConfig.IS_SUPPORT_RGBW ? View.GONE : View.VISIBLE);
        mDataBinding.tvW.setEnabled(AppConfig.IS_SUPPORT_RGBW);
        // Without RGBW, White is fixed at 255 so that its text and slider read as full.
        if (!AppConfig.IS_SUPPORT_RGBW)
            AppConfig.WhiteRgbw = 255;

    }

    /**
     * 设置具体选项被选中了
     *
     * @param pos
     */
    private void setSelect(int pos) {
        // Positions 0 and 1 each show one panel and hide the other; any other value hides both.
        if (pos == 0) {
            mDataBinding.tvColorField.setSelected(true);
            mDataBinding.colorField.setVisibility(View.VISIBLE);//tvColorField的当前根布局显示
        } else {
            mDataBinding.tvColorField.setSelected(false);
            mDataBinding.colorField.setVisibility(View.GONE);
        }
        if (pos == 1) {
            mDataBinding.tvSliders.setSelected(true);
            mDataBinding.llSliders.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.tvSliders.setSelected(false);
            mDataBinding.llSliders.setVisibility(View.GONE);
        }
    }

    /**
     * 发送RGBW指令
     */
    public void sendOrderRgbw(boolean isOnlyGetData) {
        BleLog.i("sendOrderRgbw   isOnlyGetData = "+isOnlyGetData);
        // Index 0 of the returned array holds the mesh orders and index 1 holds the direct orders,
        // and both replace the fragment's lists. With true this happens from the favourite flow
        // only to fill the lists.
        ArrayList[] orderList =BleManager.getInstance().getDataComonent().sendRgbwOrder(
                AppConfig.RedRgbw / 256, (int) (AppConfig.RedRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f),
                AppConfig.GreenRgbw / 256, (int) (AppConfig.GreenRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f),
                AppConfig.BlueRgbw / 256, (int) (AppConfig.BlueRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f),
                AppConfig.IS_SUPPORT_RGBW ? AppConfig.WhiteRgbw / 256 : -1, AppConfig.IS_SUPPORT_RGBW ? (int) (AppConfig.WhiteRgbw % 256 * Float.valueOf(AppConfig.LIGHT_LEVEL) / 100f) : -1,
                AppConfig.LIGHT_LEVEL, isOnlyGetData);
        meshOrderList.clear();
        meshOrderList.addAll(orderList[0]);
        directOrderList.clear();
        directOrderList.addAll(orderList[1]);
        // Called after every send, and after the lists are refreshed.
        setMulitSelectModel("RGBW");

    }

    @Override
    protected void initData() {
        //设置各控件位置
        mDataBinding.seekBarRed.setProgress(AppConfig.RedRgbw * 100 / 255);
        mDataBinding.seekBarGreen.setProgress(AppConfig.GreenRgbw * 100 / 255);
        mDataBinding.seekBarBlue.setProgress(AppConfig.BlueRgbw * 100 / 255);
        mDataBinding.seekBarW.setProgress(AppConfig.WhiteRgbw * 100 / 255);
        mDataBinding.tvR.setText(AppConfig.RedRgbw + "");
        mDataBinding.tvG.setText(AppConfig.GreenRgbw + "");
        mDataBinding.tvB.setText(AppConfig.BlueRgbw + "");
        mDataBinding.tvW.setText(AppConfig.WhiteRgbw + "");

        // Builds "#RRGGBB" from the channels so a favourite saved before any picker touch has a
        // colour.
        AppConfig.ColorRgb = "#" +
                String.format("%02X", AppConfig.RedRgbw) +
                String.format("%02X", AppConfig.GreenRgbw) + String.format("%02X", AppConfig.BlueRgbw);
        // The picker has no size until layout, so the saved point is restored in the first layout
        // pass and the listener then removes itself.
        mDataBinding.colorField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局完成后恢复取色点位置，只执行一次
                if(-1 != AppConfig.ColorRgb_X && -1 != AppConfig.ColorRgb_Y)
                    mDataBinding.colorField.setPoint(AppConfig.ColorRgb_X,AppConfig.ColorRgb_Y);
                mDataBinding.colorField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 更新UI
     */
    public void updateShowRgbw(){
        // Texts and progress are scaled by brightness, so 200 at brightness 50 shows 100 and sets
        // progress 200*50/255 = 39.
        mDataBinding.tvR.setText((AppConfig.RedRgbw  * AppConfig.LIGHT_LEVEL / 100)+"");
        mDataBinding.tvG.setText((AppConfig.GreenRgbw * AppConfig.LIGHT_LEVEL / 100)+"");
        mDataBinding.tvB.setText((AppConfig.BlueRgbw * AppConfig.LIGHT_LEVEL / 100)+"");
        // Without RGBW the White controls are left as they are.
        if (AppConfig.IS_SUPPORT_RGBW){
            mDataBinding.tvW.setText((AppConfig.WhiteRgbw * AppConfig.LIGHT_LEVEL / 100)+"");
        }
        mDataBinding.seekBarRed.setProgress(AppConfig.RedRgbw  * AppConfig.LIGHT_LEVEL / 255);
        mDataBinding.seekBarGreen.setProgress(AppConfig.GreenRgbw * AppConfig.LIGHT_LEVEL / 255);
        mDataBinding.seekBarBlue.setProgress(AppConfig.BlueRgbw  * AppConfig.LIGHT_LEVEL / 255);
        if (AppConfig.IS_SUPPORT_RGBW){
            mDataBinding.seekBarW.setProgress(AppConfig.WhiteRgbw * AppConfig.LIGHT_LEVEL / 255);
        }
    }

    private void sendMoveOrder() {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }



}
