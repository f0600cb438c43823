/*
 * Shows a list of gel colours, sends the tapped colour to the chosen lights, and stores or removes
 * that colour as a favorite. initData first fills gelList1 from the local colour table. It then
 * replaces the list with colours fetched over HTTP and writes them back to that table. Tapping a
 * colour records selectPosition, builds the mesh and direct BLE orders in sendOrder, and refreshes
 * the collect button through isCollected. COLLECT_FAVOR events then save or delete the selected
 * colour with those orders and post ADD_FAVOR_LIST or DELETE_FAVOR_LIST for FavorFragment.
 */
package com.by.by_light.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.by.by_light.BaseFragment;
import com.by.by_light.R;
import com.by.by_light.adapter.ExpandableListviewAdapter;
import com.by.by_light.databinding.FragGelBinding;
import com.by.by_light.db.AppDatabase;
import com.by.by_light.db.DBColorModel;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.model.GelModel;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.HandlerUtils;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GelFragment extends BaseFragment {

    private static final String TAG = "GelFragment";
    private FragGelBinding mDataBinding;

    private List<String> groups = new ArrayList<>();
    private List<DBColorModel> gelList1 = new ArrayList<>();

    private ExpandableListviewAdapter expandAdapter;
    /**
     * Index into gelList1 of the selected colour, or -1 when nothing is selected.
     */
    private int selectPosition = -1;

    private byte[] sendOrder1 = null;
    private byte[] sendOrder2 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_gel, container, false);
        return mDataBinding.getRoot();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null)
            return;

        // Handled before the type filter below. currentContent is the key last set by isCollected,
        // so only the colour last checked is reset.
        if (event.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS))// 重置收藏按钮状态
            if (((String) event.getOBJECT()).equals(currentContent))
                ((DeviceActivity) getActivity()).setCollectStatus(false);


        if (event.getTYPE() != EventTypes.COLLECT_FAVOR)
            return;

        // Only the pager page holding this fragment reacts: with 6 dimming pages that is index 3,
        // and with 4 it is index 2. For example, a count of 6 at index 1 returns, and other counts
        // are not filtered.
        int pagerPos = AppConfig.DIMMING_FRAGMENT_INDEX;
        if (AppConfig.DIMMING_FRAG_COUNT == 6 && pagerPos != 3 || AppConfig.DIMMING_FRAG_COUNT == 4 && pagerPos != 2)
            return;

        if (selectPosition < 0 || selectPosition > gelList1.size() - 1)
            return;

        if (!(event.getOBJECT() instanceof Boolean))
            return;

        if ((Boolean) event.getOBJECT()) {
            // isCollected also refreshes currentContent, so a colour that is already stored is not
            // added twice.
            if (isCollected())
                return;

            DBFavorModel model = new DBFavorModel();
            model.setType("GEL");
            // Post-increment: with CollectionCount at 3 the name is Favorites 3 and the count
            // becomes 4.
            model.setName("Favorites " + (AppConfig.CollectionCount++));
            // The content string is the name, a space and the description; it is the key used to
            // find, delete and match favorites.
            model.setContent(gelList1.get(selectPosition).getName() + " " + gelList1.get(selectPosition).getDesc());
            model.setColor(gelList1.get(selectPosition).getColor());
            // The orders built by the last sendOrder call are saved as strings, mode 1 for mesh
            // and 2 for direct, so FavorFragment can replay them.
            model.setOrderList(formatOrderToStr(meshOrderList, 1));
            model.setDirectOrderList(formatOrderToStr(directOrderList, 2));
            DBDao.getInstance().addOrUpdateOneFavor(model, true);
            EventBus.getDefault().post(new MyEvents(EventTypes.ADD_FAVOR_LIST, model));
        } else {
            if (!isCollected())
                return;
            // The stored record is fetched before deleteOneFavor runs, so the event carries it for
            // FavorFragment to match by content.
            EventBus.getDefault().post(new MyEvents(EventTypes.DELETE_FAVOR_LIST, DBDao.getInstance().findIfExistFavor(currentContent)));
            DBDao.getInstance().deleteOneFavor(currentContent);
        }

    }

    @Override
    protected void initData() {
        groups.add("LEE");
        // The locally stored colours are shown at once, before the network reply arrives.
        List<DBColorModel> list = AppDatabase.getDatabase().getColorDao().getAllColorModel();
        gelList1.addAll(list);

        expandAdapter = new ExpandableListviewAdapter(groups, gelList1);
        mDataBinding.expandList.setAdapter(expandAdapter);
        initListener();

        OkGo.<String>get("https://colors.example/api/colorCard").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d("swl", "success " + response.body());
                // Each DTO in the parsed reply becomes a DBColorModel appended to gelList1, which
                // the adapter holds, so the list is refilled in place.
                GelModel model = new Gson().fromJson(response.body(), GelModel.class);
                // A color selected in the cached list is no longer selected once it is replaced.
                gelList1.clear();
                selectPosition = -1;
                for (GelModel.DataDTO dto : model.data) {
                    DBColorModel colorModel = new DBColorModel();
                    colorModel.setColor(dto.color);
                    colorModel.setName(dto.name);
                    colorModel.setDesc(dto.description);
                    gelList1.add(colorModel);
                }
                AppDatabase.getDatabase().getColorDao().insertColor(gelList1.toArray(new DBColorModel[gelList1.size()]));
                // The UI refresh is posted through HandlerUtils, and group 0 is expanded only when
                // the reply had colours.
                HandlerUtils.getInstance().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        expandAdapter.notifyDataSetChanged();
                        if (gelList1.size() > 0)
                            mDataBinding.expandList.expandGroup(0);
                    }
                });
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.d("swl", request.getUrl());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("swl", "error = " + response.getException().getMessage());
            }
        });
    }

    @Override
    public boolean isCollected() {
        // Besides answering, this sets currentContent for the selected colour, which the event
        // handler relies on.
        if (selectPosition == -1)
            return false;

        currentContent = gelList1.get(selectPosition).getName() + " " + gelList1.get(selectPosition).getDesc();
        return DBDao.getInstance().findIfExistFavor(currentContent) != null;
    }


    private void initListener() {
        expandAdapter.setOnExpandListListener(new ExpandableListviewAdapter.OnExpandListListener() {
            @Override
            public void onClickParent(int pos, boolean isExpand) {
                if (isExpand) mDataBinding.expandList.collapseGroup(pos);
                else mDataBinding.expandList.expandGroup(pos);
            }

            @Override
            public void onClickChild(int groupPos, int pos) {
                // Clears the old highlight so at most one colour is marked selected.
                if (-1 != selectPosition && selectPosition != pos) {
                    gelList1.get(selectPosition).setSelected(false);
                }
                selectPosition = pos;
                gelList1.get(selectPosition).setSelected(true);

                // pos indexes gelList1 directly. Only group 0 stores the colour in GelModelColor,
                // refreshes the collect button and sends it.
                if (groupPos == 0) {
                    AppConfig.GelModelColor = gelList1.get(pos).getColor();
                    ((DeviceActivity)getActivity()).setCollectStatus(isCollected());
                    sendOrder(AppConfig.GelModelColor, false);
                }
                expandAdapter.notifyDataSetChanged();
            }
        });
    }

    public void sendOrder(String colorStr, boolean onlyGetData) {
        int color = Color.parseColor(colorStr);
        int redDigit = Color.red(color);
        int greenDigit = Color.green(color);
        int blueDigit = Color.blue(color);

        // Each channel is split into value/256, which is always 0 for a 0..255 channel, and
        // value%256 scaled by LIGHT_LEVEL as a percentage; e.g. red 255 at level 50 gives
        // (int)127.5 = 127. White is 255 scaled the same way when RGBW is supported, otherwise -1
        // with index -1.
        ArrayList<byte[]>[] orderList = BleManager.getInstance().getDataComonent().sendRgbwOrder(redDigit/256, (int)(redDigit% 256 * (Float.valueOf(AppConfig.LIGHT_LEVEL)/100.0f)), greenDigit/256, (int)(greenDigit%256 * (Float.valueOf(AppConfig.LIGHT_LEVEL)/100.0f)), blueDigit/256, (int)(blueDigit%256 * (Float.valueOf(AppConfig.LIGHT_LEVEL)/100.0f)),
                AppConfig.IS_SUPPORT_RGBW? 0 : -1, AppConfig.IS_SUPPORT_RGBW?(int) ((255.0f * Float.valueOf(AppConfig.LIGHT_LEVEL)) / 100.0f) : -1, AppConfig.LIGHT_LEVEL, onlyGetData);

        // orderList[0] holds the mesh orders and orderList[1] the direct ones; both shared lists
        // are replaced, not appended to.
        meshOrderList.clear();
        meshOrderList.addAll(orderList[0]);

        directOrderList.clear();
        directOrderList.addAll(orderList[1]);

        setMulitSelectModel("Camera");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests tagged with this fragment and clears posted runnables, so reply
        // handling does not run after the view is gone.
        OkGo.getInstance().cancelTag(this);
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }
}
