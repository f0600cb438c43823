/*
 * Shows a color list under one expandable group and sends the chosen color to the light as an RGBW
 * order. initData fills gelList1 from the local color table, then fetches the list from the server
 * with OkGo. On success the server data replaces the list, is written back to the table, and the
 * view is refreshed through a HandlerUtils runnable. Selecting a child stores its color in
 * AppConfig.GelModelColor, updates the activity's favorite icon and calls sendCmd, whose returned
 * orders are kept in directOrderList for collect. Favorites are keyed by "name description", and
 * onDestroyView cancels the tagged request and posted work.
 */
package com.by.by_light.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资料卡
 */
public class GelFragment extends BaseOperateFragment {

    private static final String TAG = "GelFragment";
    private FragGelBinding mDataBinding;
    private ExpandableListviewAdapter expandAdapter;
    /**
     * Group headers for the expandable list. initData adds one group, and only children of group 0
     * send color orders.
     */
    private List<String> groups = new ArrayList<>();
    /**
     * Children of that group, shared with ExpandableListviewAdapter, so the list is changed in
     * place.
     */
    private List<DBColorModel> gelList1 = new ArrayList<>();
    /**
     * Index into gelList1, or -1 when nothing is selected. It is reset to -1 when the server list
     * replaces the cached one.
     */
    private int selectPosition = -1;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_gel, container, false);
        // Listeners are not bound here; initData binds them after it creates expandAdapter.
        return mDataBinding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents message) {
        if (message == null) {
            return;
        }
        if (message.getTYPE().equals(EventTypes.RESET_COLLECT_STATUS)) {
            String content = (String) message.getOBJECT();
            // currentContent comes from the last isCollected call.
            if (content.equals(currentContent))
                ((DeviceActivity) getActivity()).setCollectStatus(false);
        }
    }


    @Override
    protected void initUi() {

    }

    @Override
    protected void initData() {
        groups.add("LEE");
        // The cached colors are shown at once, before the network reply arrives.
        List<DBColorModel> list = AppDatabase.getDatabase().getColorDao().getAllColorModel();
        gelList1.addAll(list);
        expandAdapter = new ExpandableListviewAdapter(groups, gelList1);
        mDataBinding.expandList.setAdapter(expandAdapter);
        // Must follow the adapter creation, because initListener registers on expandAdapter.
        initListener();

        // Tagged with the fragment so onDestroyView can cancel it by tag.
        OkGo.<String>get("https://api.vendor.example/api/colorCard")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("swl", "success " + response.body());
                        Gson gson = new Gson();
                        // The body is parsed into GelModel, and each DataDTO then becomes a
                        // DBColorModel with its color, name and description.
                        GelModel model = gson.fromJson(response.body(), GelModel.class);
                        // The server list fully replaces the cached one rather than merging with
                        // it, and a color selected in the cached list is no longer selected.
                        gelList1.clear();
                        selectPosition = -1;
                        for (GelModel.DataDTO dataDTO : model.data) {
                            DBColorModel colorModel = new DBColorModel();
                            colorModel.setColor(dataDTO.color);
                            colorModel.setName(dataDTO.name);
                            colorModel.setDesc(dataDTO.description);
                            gelList1.add(colorModel);
                        }
                        // Writes the fresh list to the color table so the next initData starts
                        // from it.
                        AppDatabase.getDatabase().getColorDao()
                                .insertColor(gelList1.toArray(new DBColorModel[gelList1.size()]));
                        // The adapter and view are changed only inside the runnable posted through
                        // HandlerUtils.
                        HandlerUtils.getInstance().postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                expandAdapter.notifyDataSetChanged();
                                // Group 0 is expanded only when the server returned at least one
                                // color.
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
                        // On failure only the message is logged, and the cached colors stay shown.
                        Log.d("swl", "error = " + response.getException().getMessage());
                    }
                });
    }


    @Override
    public boolean isCollected() {
        if (selectPosition == -1) {
            return false;
        } else {
            // The favorite key is name, space, description; name "A" with description "B" gives "A
            // B". The key is also stored in currentContent.
            currentContent = gelList1.get(selectPosition).getName() + " " + gelList1.get(selectPosition).getDesc();
            return DBDao.getInstance().findIfExistFavor(currentContent) != null;
        }
    }

    private void initListener() {
        expandAdapter.setOnExpandListListener(new ExpandableListviewAdapter.OnExpandListListener() {
            @Override
            public void onClickParent(int position, boolean expand) {
                // expand is the group's current state, so each click toggles it.
                if (expand) {
                    mDataBinding.expandList.collapseGroup(position);
                } else {
                    mDataBinding.expandList.expandGroup(position);
                }
            }

            @Override
            public void onClickChild(int parentPosition, int position) {
                // Clears the old highlight only when a different child is tapped, so tapping the
                // selected child keeps it selected.
                if (-1 != selectPosition && selectPosition != position) {
                    gelList1.get(selectPosition).setSelected(false);
                }
                selectPosition = position;
                gelList1.get(selectPosition).setSelected(true);
                // Only children of group 0 set the color and send it; for any other group only the
                // highlight changes.
                if (parentPosition == 0) {
                    AppConfig.GelModelColor = gelList1.get(position).getColor();
                    ((DeviceActivity) getActivity()).setCollectStatus(isCollected());
                    sendCmd(AppConfig.GelModelColor, false, AppConfig.WhiteRgbw);
                }

                expandAdapter.notifyDataSetChanged();

            }
        });
    }


    @Override
    protected void sendOrder(String colorStr, boolean isOnlyGetData) {
        // Passes -1 as the white value.
        sendCmd(colorStr, isOnlyGetData, -1);
    }

    private void sendCmd(String colorStr, boolean isOnlyGetData, int w) {
        // -1 marks both white bytes as absent when the light does not support RGBW.
        int wHigh = -1;
        int wLow = -1;
        if (AppConfig.IS_SUPPORT_RGBW){
            // Splits w into a high and a low byte; for example, 300 gives 1 and 44.
            wHigh = w / 256;
            wLow = w % 256;
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int colorInt = Color.parseColor(colorStr);
        int redInt = Color.red(colorInt);
        int greenInt = Color.green(colorInt);
        int blueInt = Color.blue(colorInt);

        // Each channel is sent as a high and a low byte. Color.red, green and blue return 0 to
        // 255, so the high byte is 0; red 200, for example, is sent as 0 and 200.
        ArrayList[] orderList = BleManager.getInstance().getDataComonent().sendRgbwOrder(redInt / 256,
                redInt % 256,
                greenInt / 256,
                greenInt % 256,
                blueInt / 256,
                blueInt % 256,
                wHigh,
                wLow,
                AppConfig.LIGHT_LEVEL,
                isOnlyGetData);

        // Only the latest order list is kept for collect.
        directOrderList.clear();
        directOrderList.addAll(orderList[1]);
    }


    @Override
    protected boolean collect(boolean isCollect) {

        // Only a color selected in the current list is collected.
        if (selectPosition >= 0 && selectPosition <= gelList1.size() - 1) {
            if (isCollect) {
                if (isCollected()) return false;
                DBFavorModel model = new DBFavorModel();
                model.setType("GEL");
                // Post-increment: the name uses the counter's value before it is raised.
                model.setName("Favorites " + AppConfig.CollectionCount++);
                model.setContent(gelList1.get(selectPosition).getName() + " " + gelList1.get(selectPosition).getDesc());
                model.setColor(gelList1.get(selectPosition).getColor());
                model.setDirectOrderList(formatOrderToStr(directOrderList));
                DBDao.getInstance().addOrUpdateOneFavor(model, true);
            } else {
                // isCollected has just refreshed currentContent for the selected color.
                if (!isCollected()) return false;
                DBDao.getInstance().deleteOneFavor(currentContent);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request tagged in initData, and the HandlerUtils call pairs with the
        // runnable posted from onSuccess.
        OkGo.getInstance().cancelTag(this);
        HandlerUtils.getInstance().removeCallbackAndMsg();
    }
}
