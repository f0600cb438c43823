/*
 * Samples the centre pixel of live camera frames, shows its hue and saturation, and lets the user
 * freeze that colour and save or remove it as a favourite. CameraHelper hands each frame to a
 * callback that updates color2Save, HH and SS and posts a view update. The pick-up button switches
 * between the live preview and a frozen swatch, and when freezing it builds mesh and direct order
 * lists from HH and SS. The main-thread EventBus handler adds or deletes the favourite whose
 * lookup key is the content string isCollected rebuilds from HH, SS and the shared light level and
 * stores in currentContent.
 */
package com.by.by_light.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseFragment;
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
import com.by.by_light.util.NoDoubleClickListener;
import com.by.by_light.util.PixelUtil;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraFragment extends BaseFragment {

    FragCameraBinding mDataBinding;

    //当前正在吸取颜色
    AtomicBoolean isPickUpColor = new AtomicBoolean(false);

    /**
     * Hex colour of the last sampled pixel, saved with a favourite; the add path stores white
     * instead if this lacks a '#'.
     */
    private String color2Save = "#FFFFFF";


    private CameraHelper cameraHelper;

    /**
     * Hue of the last sampled pixel, kept in 0..359 by the frame callback; when orders are built
     * it is split into HH / 256 and HH % 256.
     */
    private int HH = 0;
    private int SS = 0;

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_camera, container, false);
        //初始化控制器
        initController();
        //初始化控制器监听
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
        // The reset carries a content string and clears the collect indicator only when it equals
        // the key this fragment last stored in currentContent, so resets for other favourites
        // leave it alone.
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)) {
            String content = (String) event.getOBJECT();
            if (content.equals(currentContent)) {
                ((DeviceActivity) getActivity()).setCollectStatus(false);
            }
        }

        if (event.getTYPE() == EventTypes.COLLECT_FAVOR) {
            // COLLECT_FAVOR also reaches the other subscribed dimming fragments; this one acts
            // only while DIMMING_FRAGMENT_INDEX is 4.
            if (AppConfig.DIMMING_FRAGMENT_INDEX != 4) {
                return;
            }
            // A payload of true adds the current colour and false removes it; any non-Boolean
            // payload is ignored.
            if (event.getOBJECT() instanceof Boolean) {
                boolean isAdd = (boolean) event.getOBJECT();
                if (isAdd) {
                    if (isCollected()) {
                        return;
                    }
                    DBFavorModel model = new DBFavorModel();
                    model.setType("CAMERA");
                    // Post-increment: with CollectionCount 3 this favourite is named "Favorites 3"
                    // and the counter becomes 4.
                    model.setName("Favorites " + AppConfig.CollectionCount++);
                    // Must match isCollected's format exactly, because later lookups and deletes
                    // compare against it; e.g. HH 200, SS 45 and level 80 give "H: 200  S: 45
                    // INT: 80%".
                    model.setContent("H: " + HH + "  S: " + SS + "  INT: " + AppConfig.LIGHT_LEVEL + "%");
                    if (color2Save != null && color2Save.contains("#")) {
                        model.setColor(color2Save);
                    } else {
                        model.setColor("#FFFFFF");
                    }

                    // The order lists are built from the colour saved, picked up or live.
                    ArrayList<Byte>[] lists = BleManager.getInstance().getDataComonent().sendHsiOrder(HH / 256, HH % 256, SS, AppConfig.LIGHT_LEVEL, true);
                    // sendHsiOrder received the hue as two values, e.g. HH 300 gives 1 and 44, and
                    // returned the mesh list in lists[0] and the direct list in lists[1]; each
                    // list is serialised into its own favourite field.
                    model.setOrderList(formatOrderToStr(lists[0], 1));
                    model.setDirectOrderList(formatOrderToStr(lists[1], 2));
                    DBDao.getInstance().addOrUpdateOneFavor(model, true);

                    EventBus.getDefault().post(new MyEvents(EventTypes.ADD_FAVOR_LIST, model));
                } else {
                    if (!isCollected()) {
                        return;
                    }
                    // The favourite is looked up before deleteOneFavor removes it, so the
                    // DELETE_FAVOR_LIST event carries the saved row.
                    EventBus.getDefault().post(new MyEvents(EventTypes.DELETE_FAVOR_LIST, DBDao.getInstance().findIfExistFavor(currentContent)));

                    DBDao.getInstance().deleteOneFavor(currentContent);
                }
            }


        }

    }

    private void initController() {
        cameraHelper = new CameraHelper(getActivity(), mDataBinding.surfaceView);
        cameraHelper.setCallback(new CameraHelper.FrameCallback() {
            @Override
            public void onFrameCallback(Bitmap bitmap) {
                // A selected pick-up button means the colour is frozen: frames are dropped so that
                // HH, SS and color2Save keep the picked values.
                if (mDataBinding.btnPickUp.isSelected()) {
                    return;
                }
                // Only one frame is handled at a time. The flag is cleared by the posted UI
                // update, or on an exception; a frame without a bitmap does not set it.
                if (isPickUpColor.get()) {
                    return;
                }

                try {
                    isPickUpColor.set(bitmap != null);
                    if (bitmap != null) {
                        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        // %X prints a negative int as its two's-complement digits, so an opaque
                        // pixel 0xFF336699 gives "#FF336699", with alpha included.
                        color2Save = String.format("#%06X", pixel);

                        int r = Color.red(pixel);
                        int g = Color.green(pixel);
                        int b = Color.blue(pixel);

                        float[] hsl = PixelUtil.rgb2HSL(r, g, b);

                        // The cast truncates toward zero and % 360 folds a full turn back to 0,
                        // e.g. 359.8 gives 359 and 360.0 gives 0; a negative result is raised to 0
                        // below.
                        int hh = (int) hsl[0];
                        hh = hh % 360;
                        if (hh > 360) {
                            hh = 360;
                        } else {
                            if (hh < 0) {
                                hh = 0;
                            }
                        }

                        HH = hh;

                        // The value is scaled by 100 and truncated, e.g. 0.456 gives 45, then
                        // clamped into 0..100.
                        int ss = (int) (hsl[1] * 100);
                        if (ss > 100) {
                            ss = 100;
                        } else {
                            if (ss < 0) {
                                ss = 0;
                            }
                        }

                        SS = ss;

                        // These copies are taken now so the posted update shows this frame's
                        // values even if a later frame changes HH and SS first; pixel is captured
                        // the same way.
                        int finalH = HH;
                        int finalS = SS;

                        HandlerUtils.getInstance().postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mDataBinding.tvH.setText("H: " + finalH + "°");
                                mDataBinding.tvS.setText("S: " + finalS + "%");

                                GradientDrawable drawable = new GradientDrawable();
                                drawable.setColor(pixel);
                                //判断activity 是否存在
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                drawable.setCornerRadius(PixelUtil.dip2px(getActivity(), 12f));
                                mDataBinding.viewDot.setBackground(drawable);

                                mDataBinding.viewColor.setBackgroundColor(pixel);

                                isPickUpColor.set(false);
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Clearing the flag after a failure lets the next frame be sampled.
                    isPickUpColor.set(false);
                    ex.printStackTrace();
                }

            }
        });
    }

    private void initListener() {
        mDataBinding.btnPickUp.setOnClickListener(pickUpListener);
    }

    private View.OnClickListener pickUpListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
            // Clicking while frozen returns to the live preview so frames are sampled again.
            // Otherwise it freezes on the current HH and SS, swaps the preview for the swatch, and
            // rebuilds meshOrderList and directOrderList from that colour.
            if (mDataBinding.btnPickUp.isSelected()) {
                mDataBinding.btnPickUp.setSelected(false);
                mDataBinding.btnPickUp.setText(getString(R.string.pick_up));
                mDataBinding.viewColor.setVisibility(View.GONE);
                mDataBinding.surfaceView.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.btnPickUp.setSelected(true);
                mDataBinding.btnPickUp.setText(getString(R.string.retry));
                mDataBinding.viewColor.setVisibility(View.VISIBLE);
                mDataBinding.surfaceView.setVisibility(View.GONE);

                // The final false is the flag that CctFragment's sendOrder calls isOnlyGetData;
                // the favourite path passes true.
                ArrayList<Byte>[] lists = BleManager.getInstance().getDataComonent().sendHsiOrder(HH / 256, HH % 256, SS, AppConfig.LIGHT_LEVEL, false);
                meshOrderList.clear();
                meshOrderList.addAll(lists[0]);
                directOrderList.clear();
                directOrderList.addAll(lists[1]);
            }
        }
    };

    @Override
    public boolean isCollected() {
        // Side effect: this stores the key in currentContent, which the reset and delete paths in
        // onEvent compare against.
        currentContent = "H: " + HH + "  S: " + SS + "  INT: " + AppConfig.LIGHT_LEVEL + "%";
        return DBDao.getInstance().findIfExistFavor(currentContent) != null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cameraHelper was built against this view's surface, so it is torn down together with the
        // view.
        cameraHelper.destory();
    }

}
