/*
 * Shows a three-column grid of light effects and sends the chosen one to the connected light.
 * onAttach builds two parallel 21-entry tables of localized titles and drawable selectors.
 * initData and the REFRESH_EFFECTS_FRG event copy the first N entries into effectsModelList, which
 * the adapter renders. Tapping a cell records selectPosition, updates the activity's favorite
 * icon, sends the position as the mode over BLE and keeps the returned orders in directOrderList.
 * isCollected and collect use a "title/position" key to look up, add or remove a favorite, and a
 * RESET_COLLECT_STATUS event clears the icon when that key is deleted elsewhere.
 */
package com.by.by_light.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.by.by_light.adapter.EffectsAdapter;
import com.by.by_light.databinding.FragEffectsBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.model.EffectsModel;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 特效模式
 */
public class EffectsFragment extends BaseOperateFragment {

    /**
     * Backs the adapter, since initController hands this same instance to EffectsAdapter. It is
     * therefore cleared and refilled in place rather than replaced.
     */
    private List<EffectsModel> effectsModelList = new ArrayList<>();
    /**
     * Prefix copies of imgIDArray and typeStrArray, sized by initEffectData to the number of
     * effects currently shown.
     */
    private int[] imgArr;
    private String[] typeArr;

    /**
     * Full tables built in onAttach. Index i of both arrays describes the same effect and is also
     * the favorite key suffix, so the two must stay aligned.
     */
    private String[] typeStrArray;
    private int[] imgIDArray;
    private FragEffectsBinding mDataBinding;
    private EffectsAdapter adapter;

    /**
     * -1 means nothing is selected, and both isCollected and collect then report false.
     */
    private int selectPosition = -1;


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_effects, container, false);
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here rather than in a field initializer because getString needs the fragment
        // attached to a context.
        typeStrArray = new String[]{getString(R.string.lighting1),
                getString(R.string.lighting2),
                getString(R.string.cinema),
                getString(R.string.police1),
                getString(R.string.ambulance1),
                getString(R.string.fire_truck1),
                getString(R.string.rgb1),
                getString(R.string.rgb2),
                getString(R.string.sos),
                getString(R.string.candlelight),
                getString(R.string.police2),
                getString(R.string.police3),
                getString(R.string.ambulance2),
                getString(R.string.ambulance3),
                getString(R.string.fire_truck2),
                getString(R.string.fire_truck3),
                getString(R.string.laser_bulb),
                getString(R.string.fire_work),
                getString(R.string.fire),
                getString(R.string.bad_bulb),
                getString(R.string.paparazzi)};

        // Some effects share a selector; for example, entries 3, 10 and 11 all use the police
        // image, so only the title tells them apart.
        imgIDArray = new int[]{R.drawable.selector_lightning1,
                R.drawable.selector_lightning2,
                R.drawable.selector_cinema,
                R.drawable.selector_police,
                R.drawable.selector_ambulance,
                R.drawable.selector_fire_engine,
                R.drawable.selector_rgb1,
                R.drawable.selector_rgb2,
                R.drawable.selector_sos,
                R.drawable.selector_candlelight,
                R.drawable.selector_police,
                R.drawable.selector_police,
                R.drawable.selector_ambulance,
                R.drawable.selector_ambulance,
                R.drawable.selector_fire_engine,
                R.drawable.selector_fire_engine,
                R.drawable.selector_laser_bulb,
                R.drawable.selector_fire_work,
                R.drawable.selector_fire,
                R.drawable.selector_bad_bulb,
                R.drawable.selector_paparazzi
        };

    }

    /**
     * @param maxCount 最大显示数量
     */
    private void initEffectData(int maxCount) {
        // maxCount must lie between 0 and the 21 table entries, because System.arraycopy throws
        // IndexOutOfBoundsException when it is larger.
        imgArr = new int[maxCount];
        typeArr = new String[maxCount];
        System.arraycopy(imgIDArray, 0, imgArr, 0, maxCount);
        System.arraycopy(typeStrArray, 0, typeArr, 0, maxCount);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents message) {
        if (message == null) {
            return;
        }
        // currentContent was last set by isCollected, so only a deleted favorite whose key matches
        // the current selection resets the icon.
        if (message.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)) {
            String content = (String) message.getOBJECT();
            if (content.equals(currentContent))
                ((DeviceActivity) getActivity()).setCollectStatus(false);
        }
        if (message.getTYPE().equals(EventTypes.REFRESH_EFFECTS_FRG)) {
            Integer count = (Integer) message.getOBJECT();
            if (count == null) return;
            // Rebuilds the list in place to show count effects; for example, a count of 9 keeps
            // the entries from lighting1 through sos.
            initEffectData(count);
            effectsModelList.clear();
            for (int i = 0; i < imgArr.length; i++) {
                EffectsModel model = new EffectsModel();
                model.imgID = imgArr[i];
                model.title = typeArr[i];
                effectsModelList.add(model);
            }
            // The adapter holds effectsModelList itself, so a full refresh is enough.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initUi() {

    }

    @Override
    protected void initData() {
        // Relies on onAttach having filled the full tables, and starts the list with
        // AppConfig.EFFECTS_CNT entries.
        initEffectData(AppConfig.EFFECTS_CNT);
        for (int i = 0; i < imgArr.length; i++) {
            EffectsModel model = new EffectsModel();
            model.imgID = imgArr[i];
            model.title = typeArr[i];
            effectsModelList.add(model);
        }
    }

    @Override
    protected void sendOrder(String data, boolean isOnlyGetData) {

    }


    @Override
    public boolean isCollected() {
        if (selectPosition == -1) {
            return false;
        } else {
            // Builds the favorite key as title, "/", index; the fourth effect gives its title
            // followed by "/3". The key is also stored in currentContent for onEvent and collect.
            currentContent = typeStrArray[selectPosition] + "/" + selectPosition;
            return DBDao.getInstance().findIfExistFavor(currentContent) != null;
        }
    }

    @Override
    protected boolean collect(boolean isCollect) {
        // Returns false without touching the database when nothing valid is selected, when adding
        // an existing favorite or when removing a missing one. True means an add or delete call
        // was made.
        if (selectPosition >= 0 && selectPosition <= effectsModelList.size() - 1) {
            if (isCollect) {
                if (isCollected()) return false;
                DBFavorModel model = new DBFavorModel();
                model.setType("EFFECTS");
                // Post-increment: with CollectionCount at 2 the name is "Favorites 2" and the
                // counter becomes 3.
                model.setName("Favorites " + AppConfig.CollectionCount++);
                model.setContent(typeStrArray[selectPosition] + "/" + selectPosition);
                model.setResourceId(imgIDArray[selectPosition]);
                // Stores the orders from the last sendMode, which FavorFragment later sends back
                // with sendDirectData.
                model.setDirectOrderList(formatOrderToStr(directOrderList));
                DBDao.getInstance().addOrUpdateOneFavor(model, true);
            } else {
                if (!isCollected()) return false;
                // isCollected has just refreshed currentContent, so it holds the key of the
                // selected effect.
                DBDao.getInstance().deleteOneFavor(currentContent);
            }
        } else {
            return false;
        }
        return true;
    }

    private void initController() {
        adapter = new EffectsAdapter(getContext(), effectsModelList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mDataBinding.listEffects.setLayoutManager(layoutManager);
        mDataBinding.listEffects.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnEffectsItemListener(new EffectsAdapter.OnEffectsItemListener() {
            @Override
            public void onClick(int position) {
                // Ignores taps beyond the current list, which can be shorter than the tables after
                // REFRESH_EFFECTS_FRG.
                if (position >= effectsModelList.size()) return;
                selectPosition = position;
                ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                adapter.setSelect(position);
                adapter.notifyDataSetChanged();
                // The grid position is passed as the mode number, so reordering the arrays changes
                // which mode the light receives. orders[1] is kept for collect.
                ArrayList[] orders = BleManager.getInstance().getDataComonent().sendMode(position, AppConfig.LIGHT_LEVEL);
                // Clears before adding so directOrderList holds only the orders of the latest
                // effect.
                directOrderList.clear();
                directOrderList.addAll(orders[1]);
            }
        });
    }


}
