/*
 * Drives the colour-temperature page. An arc slider and three preset buttons set the shared
 * AppConfig.CctFrequency, a linear slider sets AppConfig.NeutralFrequency for M/G, and committed
 * changes call sendOrder. sendOrder splits the temperature into two bytes, asks the BLE data
 * component for mesh and direct order lists, and replaces the contents of meshOrderList and
 * directOrderList with them. The main-thread EventBus handler refreshes the arc range, clears the
 * collect indicator, and adds or removes a favourite keyed by the content string that isCollected
 * builds from temperature, M/G and light level and stores in currentContent.
 */
package com.by.by_light.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseFragment;
import com.by.by_light.R;
import com.by.by_light.databinding.FragCctBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.ColorPickGradient;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.util.PerfectClickListener;
import com.by.by_light.view.ArcSeekBar;
import com.clj.fastble.BleManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * func The type Cct fragment.
 */
public class CctFragment extends BaseFragment {

    //色温调节控制器
    private ColorPickGradient colorPickGradient;

    private FragCctBinding mDataBinding;

    private String color2Save = "#FFFFFF";

    @Override
    protected void initData() {
        initController();

        // Adds a highlight to the preset that matches the stored temperature exactly; any other
        // temperature adds none here.
        switch (AppConfig.CctFrequency) {
            case 3200:
                mDataBinding.tvCct3200.setSelected(true);
                break;
            case 4000:
                mDataBinding.tvCct4000.setSelected(true);
                break;
            case 5600:
                mDataBinding.tvCct5600.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_cct, container, false);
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

        // Re-reads the allowed range after it changes; unlike initUi, this path neither clamps
        // CctFrequency nor resets the arc's progress.
        if(event.getTYPE().equals(EventTypes.REFRESH_DIMMING_UI)){
            mDataBinding.seekBarHalf.setMinValue(AppConfig.MIN_CCT_FREQUENCY);
            mDataBinding.seekBarHalf.setMaxValue(AppConfig.MAX_CCT_FREQUENCY);
            mDataBinding.tvMin.setText(AppConfig.MIN_CCT_FREQUENCY + "K");
            mDataBinding.tvMax.setText(AppConfig.MAX_CCT_FREQUENCY + "K");
        }

        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)) {
            String content = (String) event.getOBJECT();
            // Clears the indicator only when the reset's content equals the key that isCollected
            // last stored in currentContent.
            if (content.equals(currentContent)) {
                ((DeviceActivity) getActivity()).setCollectStatus(false);
            }
        }


        if (event.getTYPE() == EventTypes.COLLECT_FAVOR) {
            // This fragment handles COLLECT_FAVOR only while DIMMING_FRAGMENT_INDEX is 0; the
            // camera fragment uses 4.
            if (AppConfig.DIMMING_FRAGMENT_INDEX != 0) {
                return;
            }
            if (event.getOBJECT() instanceof Boolean) {
                boolean isAdd = (boolean) event.getOBJECT();
                if (isAdd) {
                    if (isCollected()) {
                        return;
                    }
                    DBFavorModel model = new DBFavorModel();
                    model.setType("CCT");
                    model.setName("Favorites " + AppConfig.CollectionCount++);
                    // Must match isCollected's format exactly because it is the lookup key, e.g.
                    // 5600K, M/G 100 and level 80 give "CCT: 5600K  M/G: 100  INT: 80%".
                    model.setContent("CCT: " + AppConfig.CctFrequency + "K  M/G: " + AppConfig.NeutralFrequency + "  INT: " + AppConfig.LIGHT_LEVEL + "%");

                    // A colour of -1 from the arc is stored as the fixed "#FDFFB5". Any other
                    // colour is formatted with %X, where an opaque ARGB int, being negative,
                    // prints as eight hex digits including alpha.
                    if (-1 == mDataBinding.seekBarHalf.getColor()) {
                        model.setColor("#FDFFB5");
                    } else {
                        model.setColor(String.format("#%06X", mDataBinding.seekBarHalf.getColor()));
                    }

                    // Must run before the two lists are serialised: sendOrder(true) rebuilds
                    // meshOrderList and directOrderList from the current values, passing true as
                    // isOnlyGetData.
                    sendOrder(true);

                    model.setOrderList(formatOrderToStr(meshOrderList, 1));
                    model.setDirectOrderList(formatOrderToStr(directOrderList, 2));
                    DBDao.getInstance().addOrUpdateOneFavor(model, true);
                    EventBus.getDefault().post(new MyEvents(EventTypes.ADD_FAVOR_LIST, model));
                } else {
                    if (!isCollected()) {
                        return;
                    }
                    // Looked up before deleteOneFavor removes the row, so the event carries the
                    // saved favourite.
                    EventBus.getDefault().post(new MyEvents(EventTypes.DELETE_FAVOR_LIST, DBDao.getInstance().findIfExistFavor(currentContent)));

                    DBDao.getInstance().deleteOneFavor(currentContent);
                }
            }


        }

    }


    /**
     * 初始化控制器  (控制器在这类为色温调节)
     */
    private void initController() {
        //初始化色温控制器
        colorPickGradient = new ColorPickGradient();
        // Marks the 3200 preset before initUi applies the range and the clamped temperature to the
        // arc.
        setSelect(0);
        initUi();
    }


    /**
     * 初始化控制器监听
     */
    private void initListener() {


        mDataBinding.tvCct3200.setOnClickListener(cct3200Listener);//3200k
        mDataBinding.tvCct4000.setOnClickListener(cct4000Listener);//4000k
        mDataBinding.tvCct5600.setOnClickListener(cct5600Listener);//5600k
        mDataBinding.tvNeutralReset.setOnClickListener(neutralResetListener);//M/G数值重置

        mDataBinding.seekBarHalf.setOnProgressChangeListener(seekBarHalfListener);//控制环形滑动条
        mDataBinding.seekBar.setOnSeekBarChangeListener(neutralListener);//M/G数值滑动条


    }

    public void initUi() {

        mDataBinding.seekBarHalf.setMinValue(AppConfig.MIN_CCT_FREQUENCY);

        mDataBinding.seekBarHalf.setMaxValue(AppConfig.MAX_CCT_FREQUENCY);


        // Clamps the shared temperature into the current range before it is shown, e.g. with a
        // range of 3200..5600 a stored 6500 becomes 5600 and 2700 becomes 3200.
        AppConfig.CctFrequency = Math.min(Math.max(AppConfig.MIN_CCT_FREQUENCY, AppConfig.CctFrequency), AppConfig.MAX_CCT_FREQUENCY);

        mDataBinding.seekBarHalf.setProgress(AppConfig.CctFrequency);


        //修改最小色温
        mDataBinding.tvMin.setText(AppConfig.MIN_CCT_FREQUENCY + "K");
        //修改最大色温
        mDataBinding.tvMax.setText(AppConfig.MAX_CCT_FREQUENCY + "K");

        // M/G stays usable only when RGBW is supported or demo mode is on; otherwise an overlay at
        // 40% alpha covers it.
        setNeutralEnabled(AppConfig.IS_SUPPORT_RGBW || AppConfig.IS_DEMO);


    }

    /**
     * 是否锁定m/g
     */
    private void setNeutralEnabled(boolean isEnable) {
        mDataBinding.seekBar.setEnabled(isEnable);
        mDataBinding.tvNeutralReset.setEnabled(isEnable);

        if (!isEnable) {//锁定
            mDataBinding.viewDisable.setVisibility(View.VISIBLE);
            mDataBinding.viewDisable.setAlpha(0.4f);
        } else {
            mDataBinding.viewDisable.setVisibility(View.GONE);
            // The slider shows NeutralFrequency minus 100, so a stored 100 shows 0% and 150 shows
            // 50%; neutralListener adds the 100 back.
            mDataBinding.seekBar.setProgress(AppConfig.NeutralFrequency - 100);
            mDataBinding.tvNeutral.setText((AppConfig.NeutralFrequency - 100) + "%");
        }


    }


    private SeekBar.OnSeekBarChangeListener neutralListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Orders go out on release only, not for every step of a drag.
            sendOrder(false);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mDataBinding.tvNeutral.setText(progress + "%");
            AppConfig.NeutralFrequency = progress + 100;
        }
    };

    private ArcSeekBar.OnProgressChangeListener seekBarHalfListener = new ArcSeekBar.OnProgressChangeListener() {

        @Override
        public void onStopTrackingTouch(ArcSeekBar seekBar) {
            // Re-reads the final progress so the value sent matches where the thumb stopped.
            AppConfig.CctFrequency = seekBar.getProgress();
            sendOrder(false);
        }

        @Override
        public void onStartTrackingTouch(ArcSeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(ArcSeekBar seekBar, int progress, boolean fromUser) {
            // Runs during drags. It updates the shared temperature and label, highlights a preset
            // only on an exact 3200, 4000 or 5600, and refreshes the collect indicator, but sends
            // nothing until onStopTrackingTouch.
            AppConfig.CctFrequency = progress;
            mDataBinding.tvProgress.setText(progress + "K");
            if (progress == 3200) {
                setSelect(0);
            } else if (progress == 4000) {
                setSelect(1);
            } else if (progress == 5600) {
                setSelect(2);
            } else {
                setSelect(-1);
            }

            ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
        }
    };


    private View.OnClickListener cct3200Listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Presets set the arc, label and shared value together and send at once, with no drag
            // or release needed.
            setSelect(0);
            mDataBinding.seekBarHalf.setProgress(3200);
            mDataBinding.tvProgress.setText("3200K");
            AppConfig.CctFrequency = 3200;

            sendOrder(false);
        }

    };

    private View.OnClickListener cct4000Listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            setSelect(1);
            mDataBinding.seekBarHalf.setProgress(4000);
            mDataBinding.tvProgress.setText("4000K");
            AppConfig.CctFrequency = 4000;
            sendOrder(false);
        }

    };

    private View.OnClickListener cct5600Listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            setSelect(2);
            mDataBinding.seekBarHalf.setProgress(5600);
            mDataBinding.tvProgress.setText("5600K");
            AppConfig.CctFrequency = 5600;
            sendOrder(false);

        }

    };

    private View.OnClickListener neutralResetListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // SeekBar.setProgress calls neutralListener.onProgressChanged when the value changes,
            // which sets NeutralFrequency back to 100 before sendOrder reads it.
            mDataBinding.seekBar.setProgress(0);
            sendOrder(false);
        }

    };

    /**
     * 色温按钮状态选择
     */
    private void setSelect(int pos) {
        // Positions 0, 1 and 2 highlight the 3200, 4000 and 5600 buttons; any other value, such as
        // the -1 used for in-between temperatures, clears all three.
        if (pos == 0) {
            mDataBinding.tvCct3200.setSelected(true);
        } else {
            mDataBinding.tvCct3200.setSelected(false);
        }
        if (pos == 1) {
            mDataBinding.tvCct4000.setSelected(true);
        } else {
            mDataBinding.tvCct4000.setSelected(false);
        }
        if (pos == 2) {
            mDataBinding.tvCct5600.setSelected(true);
        } else {
            mDataBinding.tvCct5600.setSelected(false);
        }
    }


    @Override
    public boolean isCollected() {
        // Side effect: this stores the key in currentContent, which the reset and delete paths
        // compare against.
        currentContent = "CCT: " + AppConfig.CctFrequency + "K  M/G: " + AppConfig.NeutralFrequency + "  INT: " + AppConfig.LIGHT_LEVEL + "%";
        return DBDao.getInstance().findIfExistFavor(currentContent) != null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        HandlerUtils.getInstance().removeCallbackAndMsg();
    }

    public void sendOrder(boolean isOnlyGetData) {

        // Splits the temperature into a high and low byte, e.g. 5600 gives 21 and 224, and 3200
        // gives 12 and 128.
        int h = AppConfig.CctFrequency / 256;
        int l = AppConfig.CctFrequency % 256;

        // M/G is sent only when RGBW is supported; otherwise -1 goes in its place, even in demo
        // mode where the slider is enabled.
        ArrayList<Byte>[] lists = BleManager.getInstance().getDataComonent().sendCCTOrder(h, l, AppConfig.IS_SUPPORT_RGBW ? AppConfig.NeutralFrequency : -1,
                AppConfig.LIGHT_LEVEL, isOnlyGetData);
        // Both lists are cleared before refilling, so each call replaces the previous order rather
        // than appending to it.
        meshOrderList.clear();
        meshOrderList.addAll(lists[0]);
        directOrderList.clear();
        directOrderList.addAll(lists[1]);

        setMulitSelectModel("CCT");
    }
}
