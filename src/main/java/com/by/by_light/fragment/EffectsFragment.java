/*
 * Shows ten lighting effects in a three-column grid. Tapping an effect selects it and sends it
 * through BleManager's data component at AppConfig.LIGHT_LEVEL. The mesh and direct order lists
 * that the call returns are kept so the effect can be saved as a favourite. EventBus events toggle
 * that favourite: collecting stores a DBFavorModel through DBDao and posts ADD_FAVOR_LIST,
 * uncollecting posts DELETE_FAVOR_LIST and deletes it. A reset event clears the activity's collect
 * icon. Titles, grid icons and favourite icons are parallel arrays indexed by the grid position.
 */
package com.by.by_light.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.BaseFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectsFragment extends BaseFragment {

    private FragEffectsBinding mDataBinding;

    private EffectsAdapter adapter;
    private List<EffectsModel> effectsModelList = new ArrayList<>();

    /**
     * Filled in onAttach because getString needs an attached context; initData and isCollected
     * index into it, so they rely on onAttach having run.
     */
    private String[] typeStrArray;
    /**
     * Grid icons; imgIDArray2 holds the icon saved with a favourite. Both must keep the same
     * length and order as typeStrArray, because one position indexes all three.
     */
    private int[] imgIDArray = {
            R.drawable.selector_lightning1,
            R.drawable.selector_lightning2,
            R.drawable.selector_cinema,
            R.drawable.selector_police,
            R.drawable.selector_ambulance,
            R.drawable.selector_fire_engine,
            R.drawable.selector_rgb1,
            R.drawable.selector_rgb2,
            R.drawable.selector_sos,
            R.drawable.selector_candlelight
    };
    private int[] imgIDArray2 = {
            R.mipmap.lightning1_click,
            R.mipmap.lightning2_click,
            R.mipmap.cinema_click,
            R.mipmap.police_click,
            R.mipmap.ambulance_click,
            R.mipmap.fire_engine_click,
            R.mipmap.rgb1_click,
            R.mipmap.rgb2_click,
            R.mipmap.sos_click,
            R.mipmap.candlelight_click
    };

    /**
     * -1 means no effect has been tapped yet; isCollected then returns false, and collect events
     * are ignored by the range check.
     */
    private int selectPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_effects, container, false);
        initController();
        initListener();

        return mDataBinding.getRoot();
    }

    // 一般的标签数据，应该在此处进行赋值
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        typeStrArray = new String[] {
                getString(R.string.lighting1),
                getString(R.string.lighting2),
                getString(R.string.cinema),
                getString(R.string.police),
                getString(R.string.ambulance),
                getString(R.string.fire_engine),
                getString(R.string.rgb1),
                getString(R.string.rgb2),
                getString(R.string.sos),
                getString(R.string.candlelight)
        };
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event){
        if(event == null)
            return;
        // currentContent is the selected effect's title as set by isCollected, so the icon is
        // cleared only when the reset favourite is the effect shown now.
        if(event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)){
            // 重置收藏状态
            String content = (String) event.getOBJECT();
            if(content.equals(currentContent)) {
                ((DeviceActivity)getActivity()).setCollectStatus(false);
            }
        }

        if(event.getTYPE() == EventTypes.COLLECT_FAVOR) {
            // Collect events are acted on only while the effects page is current: index 5 with six
            // pages, or index 3 with four.
            int selectIndex = AppConfig.DIMMING_FRAGMENT_INDEX;
            if(AppConfig.DIMMING_FRAG_COUNT == 6 && selectIndex != 5)
                return;
            if(AppConfig.DIMMING_FRAG_COUNT == 4 && selectIndex != 3)
                return;
            // 当前选中项必须有效
            if(selectPosition < 0 || selectPosition > effectsModelList.size()-1){
                return;
            }
            if(event.getOBJECT() instanceof Boolean){
                boolean toCollect = (boolean) event.getOBJECT();
                if(toCollect){
                    /** 将当前效果收藏*/
                    if(isCollected()){
                        return;
                    }
                    DBFavorModel favorModel = new DBFavorModel();
                    favorModel.setType("EFFECTS");
                    // 默认名称
                    favorModel.setName("Favorites " + AppConfig.CollectionCount ++);
                    // 内容是当前选择的名称描述，
                    // 后面有个后缀标识position
                    favorModel.setContent(typeStrArray[selectPosition] + "/" + selectPosition);
                    favorModel.setResourceId(imgIDArray2[selectPosition]);
                    // 有2组orderlist，一组走mesh，一组直接发给灯的
                    favorModel.setOrderList(formatOrderToStr(meshOrderList, 1));
                    favorModel.setDirectOrderList(formatOrderToStr(directOrderList, 2));
                    DBDao.getInstance().addOrUpdateOneFavor(favorModel, true);
                    // 通知收藏列表里面也要添加进去
                    EventBus.getDefault().post(new MyEvents(EventTypes.ADD_FAVOR_LIST, favorModel));
                } else {
                    if(!isCollected()){
                        return;
                    }
                    // 查询出来当前正在收藏的项，并且删除它
                    DBFavorModel favor = DBDao.getInstance().findIfExistFavor(currentContent);
                    // 通知收藏列表删除已经不收藏的某项
                    EventBus.getDefault().post(new MyEvents(EventTypes.DELETE_FAVOR_LIST, favor));
                    DBDao.getInstance().deleteOneFavor(currentContent);
                }

            }
        }
    }

    @Override
    protected void initData() {
        // 添加item到列表中去
        for(int i = 0; i < imgIDArray.length; i++) {
            EffectsModel model = new EffectsModel();
            model.imgID = imgIDArray[i];
            model.title = typeStrArray[i];
            effectsModelList.add(model);
        }
    }

    @Override
    public boolean isCollected() {
        if(selectPosition == -1) {
            // 当前还没有点击过任何类型的按钮，直接返回false
            return false;
        }
        // Side effect: updates currentContent, which the reset check and the uncollect delete both
        // match against.
        currentContent = typeStrArray[selectPosition];
        // 查询当前效果是否已经收藏
        return DBDao.getInstance().findIfExistFavor(currentContent) != null;
    }

    // 初始化控制器
    private void initController() {
        adapter = new EffectsAdapter(getContext(), effectsModelList);
        // Three columns; the ten effects fill three full rows plus one item on a fourth row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        mDataBinding.listEffects.setLayoutManager(manager);
        mDataBinding.listEffects.setAdapter(adapter);
    }

    // 初始化事件监听
    private void initListener() {
        adapter.setOnEffectsItemListener(new EffectsAdapter.OnEffectsItemListener() {
            @Override
            public void onClick(int position) {
                // Positions past the list are ignored, so selectPosition never points outside the
                // arrays.
                if(position >= effectsModelList.size()){
                    return;
                }
                // 将当前选中项传递给DeviceActivity，改变收藏图标的状态
                selectPosition = position;
                ((DeviceActivity)getActivity()).setCollectStatus(isCollected());

                // 发送灯光指令消息
                adapter.setSelect(position);
                adapter.notifyDataSetChanged();
                ArrayList[] orderList
                        = BleManager.getInstance().getDataComonent().sendModle(position, AppConfig.LIGHT_LEVEL);

                // Cleared and then refilled from the returned array (index 0 for mesh, index 1 for
                // direct), so only the latest tap's orders are kept.
                meshOrderList.clear();
                directOrderList.clear();
                meshOrderList.addAll(orderList[0]);
                directOrderList.addAll(orderList[1]);
                setMulitSelectModel("Effects");
            }
        });
    }
}
