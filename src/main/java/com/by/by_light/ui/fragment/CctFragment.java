/*
 * Shows and controls a light's colour temperature (CCT), its M/G (neutral) shift and favourites
 * for that setting. The arc seek bar, three preset buttons and the neutral seek bar each write a
 * shared value in AppConfig. On release or click they call sendOrder, which builds a CCT order
 * through BleManager from those values plus the shared brightness. isCollected and collect build
 * the same "CCT … M/G … INT" text from those values and use it as the key of the favourite in
 * DBDao. Views exist only after onCreateView, so initData and initUi must run after it.
 */
package com.by.by_light.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CctFragment extends BaseOperateFragment {

    private FragCctBinding mDataBinding;
    private ColorPickGradient colorPickGradient;
    /**
     * Set here but never read in this class.
     */
    private String color2Save = "#FFFFFF";

    /**
     * Rebuilds currentContent from the current values before the lookup. This is a side effect
     * that onEvent's RESET_COLLECT_STATUS check relies on. For example, 5600 K, neutral 100 and
     * level 80 give "CCT: 5600K  M/G: 100  INT: 80%".
     */
    @Override
    public boolean isCollected() {
        currentContent = "CCT: " + AppConfig.CctFrequency +
                "K  M/G: " + AppConfig.NeutralFrequency +
                "  INT: " + AppConfig.LIGHT_LEVEL +
                "%";
        return DBDao.getInstance().findIfExistFavor(currentContent) != null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_cct, container, false);
        initListener();
        return mDataBinding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null)
            return;
        // Refreshes only the bar's range and the min/max labels here; initUi is where CctFrequency
        // is clamped into the range.
        if (event.getTYPE().equals(EventTypes.REFRESH_DIMMING_UI)) {
            mDataBinding.seekBarHalf.setMinValue(AppConfig.MIN_CCT_FREQUENCY);
            mDataBinding.seekBarHalf.setMaxValue(AppConfig.MAX_CCT_FREQUENCY);
            mDataBinding.tvMin.setText(AppConfig.MIN_CCT_FREQUENCY + "K");
            mDataBinding.tvMax.setText(AppConfig.MAX_CCT_FREQUENCY + "K");
        }
        // The event carries the content text of a favourite. The star is cleared only when it
        // matches the setting last checked by isCollected.
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)) {
            String content = (String) event.getOBJECT();
            if (content.equals(currentContent)) {
                DeviceActivity activity = (DeviceActivity) getActivity();
                activity.setCollectStatus(false);
            }
        }
    }

    /**
     * setSelect(0) highlights the 3200 preset first; initData then also highlights the preset that
     * matches the stored frequency, if any.
     */
    private void initController() {
        colorPickGradient = new ColorPickGradient();
        setSelect(0);
        initUi();
    }

    private void initListener() {
        mDataBinding.tvCct3200.setOnClickListener(cct3200Listener);
        mDataBinding.tvCct4000.setOnClickListener(cct4000Listener);
        mDataBinding.tvCct5600.setOnClickListener(cct5600Listener);
        mDataBinding.tvNeutralReset.setOnClickListener(neutralResetListener);
        mDataBinding.seekBarHalf.setOnProgressChangeListener(seekBarHalfListener);
        mDataBinding.seekBar.setOnSeekBarChangeListener(neutralListener);
    }

    @Override
    protected void initUi() {
        mDataBinding.seekBarHalf.setMinValue(AppConfig.MIN_CCT_FREQUENCY);
        mDataBinding.seekBarHalf.setMaxValue(AppConfig.MAX_CCT_FREQUENCY);
        // Clamps the stored frequency before it reaches the bar, so the value sent later matches
        // what is shown. A value below MIN becomes MIN, and one above MAX becomes MAX.
        AppConfig.CctFrequency = Math.min(Math.max(AppConfig.MIN_CCT_FREQUENCY
                , AppConfig.CctFrequency), AppConfig.MAX_CCT_FREQUENCY);
        mDataBinding.seekBarHalf.setProgress(AppConfig.CctFrequency);
        mDataBinding.tvMin.setText(AppConfig.MIN_CCT_FREQUENCY + "K");
        mDataBinding.tvMax.setText(AppConfig.MAX_CCT_FREQUENCY + "K");

        // The neutral controls stay usable only for RGBW devices or in demo mode.
        setNeutralEnabled(AppConfig.IS_SUPPORT_RGBW || AppConfig.IS_DEMO);
    }

    @Override
    protected boolean collect(boolean isCollect) {
        if (isCollect) {
            if (isCollected())
                return false;
            DBFavorModel favorModel = new DBFavorModel();
            favorModel.setType("CCT");
            favorModel.setName("Favorites " + AppConfig.CollectionCount++);
            // Must match the text isCollected builds character for character, because that text is
            // the lookup and delete key.
            favorModel.setContent("CCT: " + AppConfig.CctFrequency
                    + "K  M/G: " + AppConfig.NeutralFrequency
                    + "  INT: " + AppConfig.LIGHT_LEVEL + "%");
            // Opaque white is stored as a fixed tint instead of being formatted.
            if (Color.WHITE == mDataBinding.seekBarHalf.getColor()) {
                favorModel.setColor("#FDFFB5");
            } else {
                // %06X only pads to six digits and keeps every digit of the int. An opaque
                // 0xFF336699 therefore formats as "#FF336699", alpha included.
                favorModel.setColor(String.format("#%06X", mDataBinding.seekBarHalf.getColor()));
            }
            // Run in data-only mode (true) so directOrderList holds the bytes of the current
            // setting, which are saved with the favourite without anything being sent.
            sendOrder(null, true);
            favorModel.setDirectOrderList(formatOrderToStr(directOrderList));
            DBDao.getInstance().addOrUpdateOneFavor(favorModel, true);
        } else {
            if (!isCollected())
                return false;
            DBDao.getInstance().deleteOneFavor(currentContent);
        }
        return true;
    }

    private SeekBar.OnSeekBarChangeListener neutralListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mDataBinding.tvNeutral.setText(progress + "%");
            // The stored value is offset by 100, so progress 0 gives 100 and progress 30 gives
            // 130. setNeutralEnabled subtracts the 100 again.
            AppConfig.NeutralFrequency = 100 + progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            sendOrder(null, false);
        }
    };

    /**
     * Disabling greys the controls with an overlay and shows 0 %. Enabling shows the stored
     * neutral value minus its 100 offset. Android's setProgress fires neutralListener when the
     * value changes, which rewrites NeutralFrequency.
     */
    private void setNeutralEnabled(boolean isEnable) {
        mDataBinding.seekBar.setEnabled(isEnable);
        mDataBinding.tvNeutralReset.setEnabled(isEnable);
        if (!isEnable) {
            mDataBinding.viewDisable.setVisibility(View.VISIBLE);
            mDataBinding.viewDisable.setAlpha(0.4f);
            mDataBinding.seekBar.setProgress(0);
            mDataBinding.tvNeutral.setText("0%");
        } else {
            mDataBinding.viewDisable.setVisibility(View.GONE);
            mDataBinding.seekBar.setProgress(AppConfig.NeutralFrequency - 100);
            mDataBinding.tvNeutral.setText((AppConfig.NeutralFrequency - 100) + "%");
        }
    }

    /**
     * Exactly one preset is highlighted for 0, 1 or 2. Any other value, such as -1, clears all
     * three.
     */
    private void setSelect(int pos) {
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
    protected void sendOrder(String data, boolean isOnlyGetData) {
        // Splits the frequency into high and low bytes. 5600 gives 21 and 224, because 21 × 256 +
        // 224 = 5600. 3200 gives 12 and 128.
        int h = AppConfig.CctFrequency / 256;
        int l = AppConfig.CctFrequency % 256;
        // When CCT_GW is unsupported, -1 is passed in place of the neutral value. Only the second
        // list of the result is kept, as the order bytes that collect stores.
        ArrayList[] orders = BleManager.getInstance().getDataComonent().sendCCTOrder(h, l,
                AppConfig.IS_SUPPORT_CCT_GW ? AppConfig.NeutralFrequency : -1, AppConfig.LIGHT_LEVEL,isOnlyGetData);
        directOrderList.clear();
        directOrderList.addAll(orders[1]);
    }

    @Override
    protected void initData() {
        initController();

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
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }

    /**
     * Dragging updates the value, label, preset highlight and favourite star live. The order is
     * sent only once the touch ends.
     */
    private ArcSeekBar.OnProgressChangeListener seekBarHalfListener = new ArcSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(ArcSeekBar seekBar, int progress, boolean fromUser) {
            AppConfig.CctFrequency = progress;
            mDataBinding.tvProgress.setText(progress + "K");

            switch (progress) {
                case 3200:
                    setSelect(0);
                    break;
                case 4000:
                    setSelect(1);
                    break;
                case 5600:
                    setSelect(2);
                    break;
                default:
                    setSelect(-1);
                    break;
            }
            DeviceActivity activity = (DeviceActivity) getActivity();
            // Rechecks the star on every step, because each frequency is a different favourite
            // key.
            activity.setCollectStatus(isCollected());
        }

        @Override
        public void onStartTrackingTouch(ArcSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(ArcSeekBar seekBar) {
            AppConfig.CctFrequency = seekBar.getProgress();
            sendOrder(null, false);
        }
    };

    private View.OnClickListener neutralResetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on setProgress firing neutralListener, which resets NeutralFrequency to its
            // 100 base before the order is built. If the bar is already at 0 nothing fires, and
            // the stored value is sent unchanged.
            mDataBinding.seekBar.setProgress(0);
            sendOrder(null, false);
        }
    };


    /**
     * The three preset listeners set the bar, label and stored value, then send immediately.
     * PerfectClickListener's onNoDoubleClick is the entry point instead of onClick.
     */
    private View.OnClickListener cct3200Listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            setSelect(0);
            mDataBinding.seekBarHalf.setProgress(3200);
            mDataBinding.tvProgress.setText("3200K");
            AppConfig.CctFrequency = 3200;
            sendOrder(null, false);

        }
    };

    private View.OnClickListener cct4000Listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            setSelect(1);
            mDataBinding.seekBarHalf.setProgress(4000);
            mDataBinding.tvProgress.setText("4000K");
            AppConfig.CctFrequency = 4000;
            sendOrder(null, false);
        }
    };

    private View.OnClickListener cct5600Listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            setSelect(2);
            mDataBinding.seekBarHalf.setProgress(5600);
            mDataBinding.tvProgress.setText("5600K");
            AppConfig.CctFrequency = 5600;
            sendOrder(null, false);
        }
    };

    @Override
    public boolean useEventBus() {
        return true;
    }
}
