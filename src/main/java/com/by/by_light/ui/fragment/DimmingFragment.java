/*
 * Hosts the dimming screen: a strip of connected-device icons, a tab-and-pager set of operating
 * pages, and a brightness seek bar. Pages, tab titles and page indices all come from AppConfig's
 * key list in the same order, so tab i, page i and mFragments.get(i) refer to one page.
 * currPageIndex follows the pager and chooses which page receives the brightness order, favourite
 * actions and the favourite star refresh. Brightness is stored in AppConfig.LIGHT_LEVEL, which the
 * child pages also read when they build their own orders. The device strip edits BleManager's
 * control list and the database as a pair.
 */
package com.by.by_light.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.by.by_light.BaseFragment;
import com.by.by_light.R;
import com.by.by_light.adapter.BaseViewPagerAdapter;
import com.by.by_light.adapter.DeviceIconAdapter;
import com.by.by_light.databinding.FragDimmingBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.HandlerUtils;
import com.by.by_light.util.PixelUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.utils.BleLog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DimmingFragment extends BaseFragment {

    private FragDimmingBinding mDataBinding;
    private ArrayList<String> tabTypeList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * The map supplies the page for each key; keyList fixes their order, and the loop in
     * initController follows that order.
     */
    private HashMap<String, Fragment> frgMap = AppConfig.getFragmentConfig();
    private ArrayList<String> keyList = AppConfig.getKeyList();
    private BaseViewPagerAdapter pagerAdapter;
    private DeviceIconAdapter iconAdapter;
    /**
     * Starts at 0 to match setCurrentItem(0). After that, only onPageSelected changes it.
     */
    private int currPageIndex = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BleLog.d("DimmingFragment onCreateView");
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_dimming
                , container, false);
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }

    /**
     * Tab titles and pages are added in keyList order, so a tab's position is also its index into
     * mFragments.
     */
    private void initController() {
        for (String key : keyList) {
            tabTypeList.add(key);
            mFragments.add(frgMap.get(key));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDataBinding.recycleView.setLayoutManager(layoutManager);
        iconAdapter = new DeviceIconAdapter(AppConfig.getConnectedDeviceList());
        iconAdapter.setOnItemClickListener((adapter, view, pos) -> {
            // Casts the adapter item; its data list is the connected-device list passed in above.
            DBDeviceModel deviceModel = (DBDeviceModel) iconAdapter.getData().get(pos);
            // Toggling a device updates BleManager's control list by MAC and stores the flag by
            // MAC. Both must change together.
            deviceModel.setChecked(!deviceModel.isChecked());
            //修改集合
            if (deviceModel.isChecked()) {
                BleManager.getInstance().getChooseControlList().add(deviceModel.getMac());
            } else {
                BleManager.getInstance().getChooseControlList().remove(deviceModel.getMac());
            }
            // 写入数据库
            DBDao.getInstance()
                    .updateOneDeviceIsChecked(deviceModel.isChecked(), deviceModel.getMac());

            // Redraws only the toggled icon to show its new checked state.
            iconAdapter.notifyItemChanged(pos);
        });

        mDataBinding.recycleView.setAdapter(iconAdapter);
        mDataBinding.recycleView.addItemDecoration(
                new DeviceIconAdapter.SpacesItemDecoration(PixelUtil.dip2px(requireContext(),8 )));

        pagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), tabTypeList, mFragments);
        mDataBinding.viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive off-screen, so switching tabs does not destroy a page's views or
        // its state in AppConfig.
        mDataBinding.viewPager.setOffscreenPageLimit(frgMap.size());

        mDataBinding.tabLayout.setupWithViewPager(mDataBinding.viewPager);
        // Gives each tab a custom title view. Tab 0 is styled as selected by hand, because
        // tabTypeSelectListener is added only after this loop.
        for (int i = 0; i < mDataBinding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mDataBinding.tabLayout.getTabAt(i);
            if (tabAt != null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(tabTypeList.get(i));
                View viewLine = view.findViewById(R.id.view_line);
                if (i == 0) {
                    tvTitle.setTextColor(Color.parseColor("#FFAF3C"));
                    tvTitle.setTextSize(24);
                    TextPaint paint = tvTitle.getPaint();
                    paint.setFakeBoldText(true);
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#4B4B4B"));
                    tvTitle.setTextSize(16);
                    TextPaint paint = tvTitle.getPaint();
                    paint.setFakeBoldText(false);
                    viewLine.setVisibility(View.INVISIBLE);
                }
                tabAt.setCustomView(view);

                if (tabAt.getCustomView() != null) {
                    // The tab view is the parent of the custom view and is tagged with its index.
                    // A click moves the pager, and setupWithViewPager then moves the tab selection
                    // to match.
                    View tabView = (View) tabAt.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) tabView.getTag();
                            mDataBinding.viewPager.setCurrentItem(pos);
                        }
                    });
                }
            }
        }

        // From here on, selection changes restyle the tabs: the selected one is large, bold and
        // underlined; the others are small, plain and not underlined.
        mDataBinding.tabLayout.addOnTabSelectedListener(tabTypeSelectListener);
        mDataBinding.viewPager.setCurrentItem(0);
    }

    private void initListener() {
        mDataBinding.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        mDataBinding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void initData() {
        mDataBinding.seekBar.setProgress(AppConfig.LIGHT_LEVEL);
        mDataBinding.tvMax.setText(AppConfig.LIGHT_LEVEL + "%");
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceActivity activity = (DeviceActivity) getActivity();
        refreshUi(activity.hasPowerDevice());
        initCollectState();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Show/hide transactions do not call onResume, so the same refresh runs here whenever the
     * fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            DeviceActivity activity = (DeviceActivity) getActivity();
            refreshUi(activity.hasPowerDevice());
            initCollectState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null)
            return;
        // Device list changes redraw every icon. A rename redraws one icon at the position carried
        // by the event, and a negative position is ignored.
        if (event.getTYPE() == EventTypes.REFRESH_CONTROL_DEVICE) {
            iconAdapter.notifyDataSetChanged();
        }
        if (event.getTYPE() == EventTypes.RENAME) {
            int position = (int) event.getOBJECT();
            if (position >= 0)
                iconAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 标签类型发生改变
     */
    private TabLayout.OnTabSelectedListener tabTypeSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View tabView = tab.getCustomView();
            // Styling applies only when the custom view's root is a LinearLayout and the child
            // views are found.
            if (tabView != null && tabView instanceof LinearLayout) {
                tabView.setSelected(true);
                TextView tvTitle = tabView.findViewById(R.id.tv_title);
                if (tvTitle != null) {
                    tvTitle.setTextColor(Color.parseColor("#FFAF3C"));
                    tvTitle.setTextSize(24);
                    TextPaint paint = tvTitle.getPaint();
                    paint.setFakeBoldText(true);
                }
                View viewLine = tabView.findViewById(R.id.view_line);
                if (viewLine != null) {
                    viewLine.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View tabView = tab.getCustomView();
            if (tabView != null && tabView instanceof LinearLayout) {
                tabView.setSelected(false);
                TextView tvTitle = tabView.findViewById(R.id.tv_title);
                if (tvTitle != null) {
                    tvTitle.setTextColor(Color.parseColor("#4B4B4B"));
                    tvTitle.setTextSize(16);
                    TextPaint paint = tvTitle.getPaint();
                    paint.setFakeBoldText(false);
                }
                View viewLine = tabView.findViewById(R.id.view_line);
                if (viewLine != null) {
                    viewLine.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Asks the current page whether its setting is saved and shows the result on the activity's
     * star. isAdded ensures the page has an activity to cast.
     */
    private void initCollectState() {
        if (currPageIndex < 0 || mFragments.isEmpty())
            return;
        BaseOperateFragment fragment = (BaseOperateFragment) mFragments.get(currPageIndex);
        if (fragment != null && fragment.isAdded()) {
            DeviceActivity activity = (DeviceActivity) fragment.getActivity();
            activity.setCollectStatus(fragment.isCollected());
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label and stored level follow the thumb live, but the order goes out only when
            // the touch ends.
            mDataBinding.tvMax.setText(progress + "%");
            AppConfig.LIGHT_LEVEL = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AppConfig.LIGHT_LEVEL = seekBar.getProgress();
            sendLevelCmd();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Checks pagerAdapter so callbacks from before the adapter is set are ignored. The new
            // index drives later level orders and favourite actions.
            if (pagerAdapter != null) {
                currPageIndex = position;
                initCollectState();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Builds the brightness order according to the page that is showing. On the RGBW or gel page
     * of a device without RGBW support, brightness is built into the colour. RedRgbw 200 at level
     * 50 gives r = 100, sent as high byte 0 and low byte 100. Every other case sends a plain level
     * order.
     */
    private void sendLevelCmd() {
        BaseOperateFragment fragment = (BaseOperateFragment) mFragments.get(currPageIndex);
        if (fragment instanceof RgbwFragment && !AppConfig.IS_SUPPORT_RGBW) {
            RgbwFragment rgbwFragment = (RgbwFragment) fragment;
            int r = AppConfig.RedRgbw * AppConfig.LIGHT_LEVEL / 100;
            int g = AppConfig.GreenRgbw * AppConfig.LIGHT_LEVEL / 100;
            int b = AppConfig.BlueRgbw * AppConfig.LIGHT_LEVEL / 100;
            // Also updates the RGBW page's displayed values to the scaled colour.
            rgbwFragment.updateShowRgbw(r, g, b);
            BleManager.getInstance().getDataComonent().sendRgbwOrder(r / 256, r % 256,
                    g / 256, g % 256, b / 256, b % 256, -1, -1, AppConfig.LIGHT_LEVEL,false);
        } else if (fragment instanceof GelFragment && !AppConfig.IS_SUPPORT_RGBW
                && !TextUtils.isEmpty(AppConfig.GelModelColor)) {
            int color = Color.parseColor(AppConfig.GelModelColor);
            int r = Color.red(color) * AppConfig.LIGHT_LEVEL / 100;
            int g = Color.green(color) * AppConfig.LIGHT_LEVEL / 100;
            int b = Color.blue(color) * AppConfig.LIGHT_LEVEL / 100;
            BleManager.getInstance().getDataComonent().sendRgbwOrder(r / 256, r % 256, g / 256,
                    g % 256, b / 256, b % 256, -1, -1, AppConfig.LIGHT_LEVEL,false);
        } else
            BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
    }

    public void refreshUi(boolean hasOnlineDevice) {
        // Demo mode leaves the panels as they are. With Bluetooth off, the no-device panel shows
        // but its hint text is not changed; the hint is set only when no device is online.
        if (AppConfig.IS_DEMO)
            return;
        if (!BleManager.getInstance().isBlueEnable()) {
            mDataBinding.deviceLayout.setVisibility(View.GONE);
            mDataBinding.llNoDevice.setVisibility(View.VISIBLE);
        } else if (!hasOnlineDevice) {
            mDataBinding.deviceLayout.setVisibility(View.GONE);
            mDataBinding.llNoDevice.setVisibility(View.VISIBLE);
            mDataBinding.tvNoDeviceHint.setText(getString(R.string.no_device_online));
        } else {
            mDataBinding.deviceLayout.setVisibility(View.VISIBLE);
            mDataBinding.llNoDevice.setVisibility(View.GONE);
        }
    }

    public int getFragmentCount() {
        return mFragments.size();
    }

    /**
     * Only visible pages re-read their UI state; hidden pages are skipped.
     */
    public void initUi() {
        for (Fragment fragment : mFragments)
            if (fragment.isVisible())
                ((BaseOperateFragment) fragment).initUi();
    }

    /**
     * Sends a favourite save or delete to the page that is showing. That page decides whether
     * anything changes, and its result is ignored here.
     */
    public void collect(boolean isCollect) {
        BaseOperateFragment fragment = (BaseOperateFragment) mFragments.get(currPageIndex);
        fragment.collect(isCollect);
    }
}
