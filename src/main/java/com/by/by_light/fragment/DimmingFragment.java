/*
 * Hosts the dimming pages in a tabbed ViewPager together with a shared brightness SeekBar. There
 * are six pages, or four when AppConfig.DIMMING_FRAG_COUNT is 4, in which case HSI and CAMERA are
 * dropped. Picking a page stores its index in AppConfig.DIMMING_FRAGMENT_INDEX and updates the
 * activity's collect icon. Releasing the SeekBar stores AppConfig.LIGHT_LEVEL and calls sendOrder,
 * which uses that index to resend the current page's colour command or a plain level order.
 * refreshUi switches between the control layout and a no-device panel, based on Bluetooth state,
 * online devices and the selected lights.
 */
package com.by.by_light.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.by.by_light.BaseFragment;
import com.by.by_light.R;
import com.by.by_light.adapter.BaseViewPagerAdapter;
import com.by.by_light.databinding.FragDimmingBinding;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.HandlerUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.utils.BleLog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DimmingFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; refreshUi, initData and both listeners dereference it, so they
     * need the view to exist first.
     */
    private FragDimmingBinding mDataBinding;

    private BaseViewPagerAdapter pagerAdapter;
    /**
     * Tab titles in page order; the same removals made on the adapter keep title i and page i
     * aligned. getFragmentCount reads this list, so it is null until onCreateView has run.
     */
    private ArrayList<String> tabTypeList;

    //所有的子fragment
    private CctFragment cctFragment;
    /**
     * Every child is kept in a field even when it is removed from the adapter, so sendOrder and
     * initUi can call the pages directly instead of looking them up.
     */
    private RgbwFragment rgbwFragment;
    private HsiFragment hsiFragment;
    private GelFragment gelFragment;
    private CameraFragment cameraFragment;
    private EffectsFragment effectsFragment;

    private boolean isSending = false; //是否正在发送亮度指令中

    // 标签项变化监听器
    private TabLayout.OnTabSelectedListener tabTypeSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Only LinearLayout custom views are restyled; the selected look (orange, 24sp, fake
            // bold, underline visible) must match what initController gives tab 0 at start.
            View customView = tab.getCustomView();
            if(null != customView && customView instanceof LinearLayout) {
                ((LinearLayout)customView).setSelected(true);
                TextView tv = customView.findViewById(R.id.tv_title);
                if(null != tv) {
                    tv.setTextColor(Color.parseColor("#FFAF3C"));
                    tv.setTextSize(24);
                    tv.getPaint().setFakeBoldText(true);
                }
                View lineView = customView.findViewById(R.id.view_line);
                if(null != lineView) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Mirrors onTabSelected with the unselected look (grey, 16sp, regular, underline
            // invisible), which is also what initController gives every tab after the first.
            View customView = tab.getCustomView();
            if(null != customView && customView instanceof LinearLayout) {
                ((LinearLayout)customView).setSelected(false);
                TextView tv = customView.findViewById(R.id.tv_title);
                if(null != tv) {
                    tv.setTextColor(Color.parseColor("#4B4B4B"));
                    tv.setTextSize(16);
                    tv.getPaint().setFakeBoldText(false);
                }
                View lineView = customView.findViewById(R.id.view_line);
                if(null != lineView) {
                    lineView.setVisibility(View.INVISIBLE);
                }
            }
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    // Seekbar进度变化监听器
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs on every change, including the programmatic setProgress in initData, so the
            // label and AppConfig.LIGHT_LEVEL stay current while dragging; no order is sent until
            // the touch ends.
            mDataBinding.tvMax.setText(progress + "%");
            AppConfig.LIGHT_LEVEL = progress;
        }

        /** 触屏滑动暂停的时候，调用一次sendOrder*/
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reads the final progress again so sendOrder sees the released value even if it
            // differs from the last onProgressChanged call.
            AppConfig.LIGHT_LEVEL = seekBar.getProgress();
            sendOrder();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
    };

    // ViewPager页面切换监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(pagerAdapter != null) {
                // sendOrder and EffectsFragment's collect handling branch on this index; with four
                // pages, position 3 is EFFECTS rather than GEL.
                AppConfig.DIMMING_FRAGMENT_INDEX = position;
                BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(position);
                if(null != fragment) {
                    // Casts to DeviceActivity, so this fragment works only inside that activity;
                    // the same holds in onResume and onHiddenChanged.
                    DeviceActivity activity = (DeviceActivity) fragment.getActivity();
                    activity.setCollectStatus(fragment.isCollected());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BleLog.d("DimmingFragment onCreateView");

        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_dimming, container, false);
        // initController must run before initListener because the listeners are attached to the
        // pager and SeekBar it configures.
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 停止所有handler的queue
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }

    // 初始化控制器
    private void initController() {
        cctFragment = new CctFragment();
        rgbwFragment = new RgbwFragment();
        hsiFragment = new HsiFragment();
        gelFragment = new GelFragment();
        cameraFragment = new CameraFragment();
        effectsFragment = new EffectsFragment();

        tabTypeList = new ArrayList<>();
        tabTypeList.add("CCT");
        tabTypeList.add("RGBW");
        tabTypeList.add("HSI");
        tabTypeList.add("GEL");
        tabTypeList.add("CAMERA");
        tabTypeList.add("EFFECTS");
        // Titles are removed by value, so the four-page list becomes CCT, RGBW, GEL, EFFECTS at
        // indices 0 to 3.
        if(AppConfig.DIMMING_FRAG_COUNT == 4){
            // 移除无效的标签名称
            tabTypeList.remove("HSI");
            tabTypeList.remove("CAMERA");
        }
        pagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), tabTypeList);
        // 添加所有的Fragment
        pagerAdapter.addFragment(cctFragment);
        pagerAdapter.addFragment(rgbwFragment);
        pagerAdapter.addFragment(hsiFragment);
        pagerAdapter.addFragment(gelFragment);
        pagerAdapter.addFragment(cameraFragment);
        pagerAdapter.addFragment(effectsFragment);
        // The same condition as the title removal drops the same two pages, so the adapter's pages
        // line up with the titles by index.
        if(AppConfig.DIMMING_FRAG_COUNT == 4) {
            // 移除无效的Fragment
            pagerAdapter.removeFragment(hsiFragment);
            pagerAdapter.removeFragment(cameraFragment);
        }
        mDataBinding.viewPager.setAdapter(pagerAdapter);
        // 设置预加载
        mDataBinding.viewPager.setOffscreenPageLimit(AppConfig.DIMMING_FRAG_COUNT);

        // setupWithViewPager creates one tab per adapter page, so tab i in the loop below takes
        // its text from tabTypeList at index i.
        mDataBinding.tabLayout.setupWithViewPager(mDataBinding.viewPager);
        for(int i = 0; i < mDataBinding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mDataBinding.tabLayout.getTabAt(i);
            if(tabAt != null) {
                View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
                TextView tv = tabView.findViewById(R.id.tv_title);
                tv.setText(tabTypeList.get(i));
                View lineView = tabView.findViewById(R.id.view_line);
                if(i == 0) {
                    tv.setTextColor(Color.parseColor("#FFAF3C"));
                    tv.setTextSize(24);
                    tv.getPaint().setFakeBoldText(true);
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    tv.setTextColor(Color.parseColor("#4B4B4B"));
                    tv.setTextSize(16);
                    tv.getPaint().setFakeBoldText(false);
                    lineView.setVisibility(View.INVISIBLE);
                }
                tabAt.setCustomView(tabView);

                // The custom view has a parent only after setCustomView attaches it; the parent is
                // the whole tab, and its tag holds the index used to switch pages on click.
                if(tabAt.getCustomView() != null) {
                    final View tabParentView = (View) tabAt.getCustomView().getParent();
                    tabParentView.setTag(i);
                    tabParentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) tabParentView.getTag();
                            mDataBinding.viewPager.setCurrentItem(position);
                        }
                    });
                }
            }
        }
        // Added after the manual styling, so tab 0's initial look comes from the loop and not from
        // this listener.
        mDataBinding.tabLayout.addOnTabSelectedListener(tabTypeSelectListener);

        // The pageChangeListener is registered later in initListener, so this call updates neither
        // DIMMING_FRAGMENT_INDEX nor the collect icon.
        mDataBinding.viewPager.setCurrentItem(0);
    }

    // 初始化事件
    private void initListener() {
        // 注册滑块进度变化回调
        mDataBinding.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        mDataBinding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // 初始化数据
    @Override
    protected void initData() {
        // 显示最新有效的亮度百分比
        mDataBinding.seekBar.setProgress(AppConfig.LIGHT_LEVEL);
        mDataBinding.tvMax.setText(AppConfig.LIGHT_LEVEL + "%");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks Bluetooth and device state each time the fragment resumes, so the panel
        // reflects changes made elsewhere.
        DeviceActivity activity = (DeviceActivity) getActivity();
        boolean hasOnlineDevice = activity.hasPowerDevice();
        refreshUi(hasOnlineDevice);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only refreshes when the fragment becomes visible; hiding it leaves the layout as it is.
        if(!hidden){
            DeviceActivity activity = (DeviceActivity) getActivity();
            boolean hasOnlineDevice = activity.hasPowerDevice();
            refreshUi(hasOnlineDevice);
        }
    }

    /** 发送灯光指令*/
    private void sendOrder() {
        // The case labels follow the six-page order. With four pages, 2 means GEL and 3 means
        // EFFECTS, which resends as the six-page EFFECTS does.
        int type = AppConfig.DIMMING_FRAGMENT_INDEX;
        switch (type){
            case 0: // CCT
                cctFragment.sendOrder(false);
                break;
            case 1: // RGBW
                // RGBW at 0/0/0 sends only the brightness; otherwise the RGBW display is updated
                // and the full colour command is resent at the new level.
                boolean isZeroRgbw = AppConfig.RedRgbw == 0 && AppConfig.GreenRgbw == 0 && AppConfig.BlueRgbw == 0;
                if(isZeroRgbw){
                    // 发送亮度值
                    BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
                } else {
                    rgbwFragment.updateShowRgbw();
                    rgbwFragment.sendOrderRgbw(false);
                }
                break;
            case 2: // HSI
                // With four pages index 2 is GEL: the stored gel colour is resent if it is
                // non-empty, and otherwise only the level is sent.
                if(AppConfig.DIMMING_FRAG_COUNT == 4){
                    if(AppConfig.GelModelColor != null && !TextUtils.isEmpty(AppConfig.GelModelColor)){
                        gelFragment.sendOrder(AppConfig.GelModelColor, false);
                    } else {
                        // 发送亮度值
                        BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
                    }
                } else {
                    hsiFragment.sendOrder(false);
                }
                break;
            case 3: // GEL
                if(AppConfig.DIMMING_FRAG_COUNT == 6){
                    if(AppConfig.GelModelColor != null && !TextUtils.isEmpty(AppConfig.GelModelColor)){
                        gelFragment.sendOrder(AppConfig.GelModelColor, false);
                    } else {
                        // 发送亮度值
                        BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
                    }
                } else if (BleManager.getInstance().getLastMode().equals("rgb")) {
                    rgbwFragment.sendOrderRgbw(false);
                } else {
                    // 发送亮度值
                    BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
                }
                break;
            case 4: // CAMERA
            case 5: // EFFECTS
                // 只有rgb模式的时候才发送RGBW指令
                if(BleManager.getInstance().getLastMode().equals("rgb")) {
                    rgbwFragment.sendOrderRgbw(false);
                } else {
                    // 发送亮度值
                    BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
                }
                break;
            // Any index outside 0 to 5 falls back to a plain brightness order.
            default:
                // 发送亮度值
                BleManager.getInstance().getDataComonent().sendLevelOrder(AppConfig.LIGHT_LEVEL);
                break;
        }
    }

    // 按照当前灯是否连接的情况刷新界面（控制，还是显示无设备或者蓝牙未打开的界面）
    public void refreshUi(boolean hasOnlineDevice) {
        // 手机蓝牙未开启和周围没有设备 （Demo情况下，不需要显示那些无蓝牙无设备的界面）
        if(!AppConfig.IS_DEMO) {
            // Checks run in order, and the first failing one shows the no-device panel: Bluetooth
            // off, then no online device, then no lights chosen. When Bluetooth is off the hint
            // text is left unchanged. In demo mode none of this runs, and both layouts keep their
            // current visibility.
            if(!BleManager.getInstance().isBlueEnable()){
                mDataBinding.deviceLayout.setVisibility(View.GONE);
                mDataBinding.llNoDevice.setVisibility(View.VISIBLE);
                return;
            }

            if(!hasOnlineDevice){
                mDataBinding.deviceLayout.setVisibility(View.GONE);
                mDataBinding.llNoDevice.setVisibility(View.VISIBLE);
                mDataBinding.tvNoDeviceHint.setText(getString(R.string.no_device_online));
                return;
            }

            // 非Demo进行控制的情况下，必须需要选中一些灯的情况下才能调试灯光
            if(BleManager.getInstance().getChooseControlList().isEmpty()) {
                mDataBinding.deviceLayout.setVisibility(View.GONE);
                mDataBinding.llNoDevice.setVisibility(View.VISIBLE);
                mDataBinding.tvNoDeviceHint.setText(getString(R.string.select_quipment));
                return;
            }

            mDataBinding.deviceLayout.setVisibility(View.VISIBLE);
            mDataBinding.llNoDevice.setVisibility(View.GONE);
        }
    }

    // 获取标签的数量
    public int getFragmentCount() {
        // Returns 4 or 6 after initController has run.
        return tabTypeList.size();
    }

    /** 刷新当前的子列表UI*/
    public void initUi() {
        // isAdded guards against calling into children that are not attached to the child
        // FragmentManager; only the CCT and RGBW pages are refreshed.
        if(cctFragment != null && cctFragment.isAdded()) {
            cctFragment.initUi();
        }
        if(rgbwFragment != null && rgbwFragment.isAdded()) {
            rgbwFragment.initUi();
        }
    }
}
