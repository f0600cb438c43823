/*
 * Lists every stored favorite and lets the user replay, rename or delete one. refreshData reads
 * all favorites from DBDao, resets AppConfig.CollectionCount to their number and switches between
 * the list and the empty placeholder. It runs when the view is built and again each time the
 * fragment is shown. Tapping an item parses its saved order string and sends it directly over BLE.
 * Deleting posts RESET_COLLECT_STATUS with the favorite's content so the effect and gel screens
 * can clear their favorite icon.
 */
package com.by.by_light.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.R;
import com.by.by_light.adapter.FavorAdapter;
import com.by.by_light.databinding.FragFavorBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.DialogUtil;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavorFragment extends BaseOperateFragment {

    private FragFavorBinding mDataBinding;
    private FavorAdapter adapter;

    /**
     * Shared with FavorAdapter by initController, so every change here is made in place and
     * followed by a notify call.
     */
    private List<DBFavorModel> favorList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_favor, container, false);
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public boolean useEventBus() {
        // This screen only posts events and does not subscribe to them.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Favorites can be added from other screens while this one is hidden, so the list is
        // reloaded each time it becomes visible.
        if (!hidden) {
            refreshData();
        }
    }


    @Override
    protected void initUi() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean collect(boolean isCollect) {
        // Nothing is collected from this screen, so the call always reports success.
        return true;
    }

    @Override
    protected void sendOrder(String data, boolean isOnlyGetData) {

    }

    private void initController() {
        adapter = new FavorAdapter(getActivity(), favorList);
        mDataBinding.listFavor.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataBinding.listFavor.setAdapter(adapter);

        // Runs after the adapter is attached, because refreshData notifies it.
        refreshData();
    }

    private void initListener() {
        adapter.setOnFavorAdapterListener(new FavorAdapter.OnFavorAdapterListener() {
            @Override
            public void onClickItem(int pos) {
                // Parsing or sending errors, including a stale position, are printed and the tap
                // is otherwise ignored.
                try {
                    adapter.setSelectPosition(pos);
                    formatOrderStrToList(favorList.get(pos).getDirectOrderList());
                    // Sends only when parsing left at least one order in directOrderList.
                    if (!directOrderList.isEmpty())
                        BleManager.getInstance().getDataComonent().sendDirectData(directOrderList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickEdit(int pos) {
                DialogUtil.showEditDialog(getContext(), 1, new DialogUtil.OnEditListener() {
                    @Override
                    public void onClickRename() {
                        // pos is captured when the edit dialog opens, while the name and content
                        // are read when the button is pressed.
                        rename(pos, favorList.get(pos).getName(), favorList.get(pos).getContent());
                    }

                    @Override
                    public void onClickDelete() {
                        delete(pos, favorList.get(pos).getName(), favorList.get(pos).getContent());
                    }

                    @Override
                    public void onFirmware() {

                    }
                });
            }
        });
    }

    private void rename(int pos, String oldName, String oldContent) {
        DialogUtil.showFavorNameDiaLog(getContext(), oldContent, getString(R.string.group_title), oldName, new DialogUtil.OnNameListener() {
            @Override
            public void clickOk(boolean isExist, String name) {
                // isExist comes from the name dialog; a name already in use only shows a toast and
                // changes nothing.
                if (isExist) {
                    showToast(getString(R.string.name_exist));
                } else {
                    adapter.notifyItemChanged(pos);
                    favorList.get(pos).setName(name);
                    // Saves the renamed entry through the same DBDao call that collect uses to
                    // add, with false as its second argument.
                    DBDao.getInstance().addOrUpdateOneFavor(favorList.get(pos), false);
                }
            }
        });
    }

    private void delete(int pos, String name, String oldContent) {
        DialogUtil.showMessageDiaLog(getContext(), getString(R.string.delete) + " " + name, getString(R.string.cancel), getString(R.string.delete), false, new DialogUtil.OnExitItemClickListener() {
            @Override
            public void clickLeft() {
            }

            @Override
            public void clickRight() {
                // Read before removal, because both the database delete and the event need it.
                String content = favorList.get(pos).getContent();
                DBDao.getInstance().deleteOneFavor(content);
                favorList.remove(pos);
                // notifyItemRemoved keeps the adapter's positions after pos in step with
                // favorList.
                adapter.notifyItemRemoved(pos);
                if (favorList.size() == 0) {
                    mDataBinding.llNoFavor.setVisibility(View.VISIBLE);
                    mDataBinding.listFavor.setVisibility(View.GONE);
                }
                // Guarded so this decrement never takes the counter below zero.
                if (AppConfig.CollectionCount > 0) AppConfig.CollectionCount--;
                // The effect and gel screens compare this content with their current key and clear
                // the favorite icon on a match.
                EventBus.getDefault().post(new MyEvents(EventTypes.RESET_COLLECT_STATUS, content));
            }

            @Override
            public void isChecked(boolean checked) {

            }
        });
    }

    private void refreshData() {
        List<DBFavorModel> list = DBDao.getInstance().findAllFavors();
        // Keeps the favorite-name counter equal to the stored count; for example, three stored
        // favorites make the next name "Favorites 3".
        AppConfig.CollectionCount = list.size();
        // An empty result shows the placeholder instead of the list.
        if (list.size() == 0) {
            mDataBinding.llNoFavor.setVisibility(View.VISIBLE);
            mDataBinding.listFavor.setVisibility(View.GONE);
        } else {
            mDataBinding.llNoFavor.setVisibility(View.GONE);
            mDataBinding.listFavor.setVisibility(View.VISIBLE);
            favorList.clear();
            favorList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
