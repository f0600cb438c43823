/*
 * Shows the saved favorites as a list and replays one when its row is tapped. refreshData loads
 * every stored favorite from DBDao into favorList, and the FavorAdapter holds that same list, so
 * rows are changed in place and the adapter is notified. EventBus messages from GelFragment add or
 * remove rows as favorites are collected or uncollected there. The edit dialog renames or deletes
 * rows and writes the change to the database, and a delete posts RESET_COLLECT_STATUS so the
 * collect button elsewhere can be cleared.
 */
package com.by.by_light.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.BaseFragment;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：Favor界面
 */
public class FavorFragment extends BaseFragment {

    private FragFavorBinding mDataBinding;
    private FavorAdapter adapter;
    /**
     * Shared with the adapter, so it is mutated in place rather than reassigned.
     */
    private List<DBFavorModel> favorList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_favor, container, false);
        // initController must run first because it creates the adapter that initListener attaches
        // its listener to.
        initController();
        initListener();
        return mDataBinding.getRoot();
    }

    @Override
    public boolean useEventBus(){
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvents event) {
        if (event == null)
            return;

        // Only the two favor-list events change this list; every other MyEvents type is ignored.
        if (event.getTYPE() != EventTypes.ADD_FAVOR_LIST && event.getTYPE() != EventTypes.DELETE_FAVOR_LIST)
            return;

        // New favorites go on top, at index 0.
        if (event.getTYPE() == EventTypes.ADD_FAVOR_LIST)
            favorList.add(0, (DBFavorModel) event.getOBJECT());

        if (event.getTYPE() == EventTypes.DELETE_FAVOR_LIST) {
            // Rows are matched by content string, the same key GelFragment builds from a colour's
            // name and description.
            for (int i = 0; i < favorList.size(); i++) {
                if (favorList.get(i).getContent().equals(((DBFavorModel) event.getOBJECT()).getContent()))
                    favorList.remove(i);
            }
        }

        adapter.notifyDataSetChanged();

        // Runs after both add and delete so the placeholder and the list swap together; e.g. when
        // the last row is removed, 0 rows remain and llNoFavor is shown.
        mDataBinding.llNoFavor.setVisibility(favorList.isEmpty() ? View.VISIBLE : View.GONE);
        mDataBinding.listFavor.setVisibility(favorList.isEmpty() ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void initData() {

    }

    private void initController() {
        adapter = new FavorAdapter(getActivity(), favorList);
        mDataBinding.listFavor.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataBinding.listFavor.setAdapter(adapter);
        refreshData();
    }

    private void initListener() {
        adapter.setOnFavorAdapterListener(new FavorAdapter.OnFavorAdapterListener() {
            @Override
            public void onClickItem(int pos) {
                try {
                    adapter.setSelectPosition(pos);
                    // The stored strings are turned back into order lists before the branch below
                    // reads meshOrderList and directOrderList. Mode 1 is for the mesh orders and
                    // mode 2 for the direct ones, the same modes GelFragment used when saving
                    // them.
                    formatOrderStrToList(favorList.get(pos).getOrderList(), 1);
                    formatOrderStrToList(favorList.get(pos).getDirectOrderList(), 2);

                    // More than six chosen controls sends the mesh group orders, and six or fewer
                    // sends the direct ones; e.g. 7 goes mesh and 6 goes direct. An empty list
                    // sends nothing.
                    if (BleManager.getInstance().getChooseControlList().size() > 6) {
                        if(!meshOrderList.isEmpty())
                            BleManager.getInstance().getDataComonent().sendGroupMeshData(meshOrderList);
                    } else {
                        if(!directOrderList.isEmpty())
                            BleManager.getInstance().getDataComonent().sendDirectData(directOrderList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickEdit(int pos) {
                DialogUtil.showEditDialog(getContext(), 1, new DialogUtil.OnEditListener() {
                    @Override
                    public void onClickRename() {
                        // pos is captured when the dialog opens and reused when an option is
                        // picked.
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

    private void rename(int pos, String name, String content) {
        DialogUtil.showFavorNameDiaLog(getContext(), content, getString(R.string.group_title), name, new DialogUtil.OnNameListener() {
            @Override
            public void clickOk(boolean isExist, String name) {
                // isExist comes from the name dialog; a name that is already taken only shows a
                // toast and changes nothing.
                if (isExist) {
                    showToast(getString(R.string.name_exist));
                } else {
                    adapter.notifyItemChanged(pos);
                    favorList.get(pos).setName(name);
                    // Persisted with false, while GelFragment passes true when it stores a new
                    // favorite.
                    DBDao.getInstance().addOrUpdateOneFavor(favorList.get(pos), false);
                }
            }
        });
    }

    private void delete(int pos, String name, String content) {
        DialogUtil.showMessageDiaLog(getContext(), getString(R.string.delete) + " " + name, getString(R.string.cancel), getString(R.string.delete), false, new DialogUtil.OnExitItemClickListener() {
            @Override
            public void clickLeft() {
            }

            @Override
            public void clickRight() {
                // The content is read before removal so it can key both the database delete and
                // the reset event.
                String content = favorList.get(pos).getContent();
                DBDao.getInstance().deleteOneFavor(content);
                favorList.remove(pos);
                adapter.notifyItemRemoved(pos);

                if (favorList.size() == 0) {
                    mDataBinding.llNoFavor.setVisibility(View.VISIBLE);
                    mDataBinding.listFavor.setVisibility(View.GONE);
                }

                // Kept in step with the stored count set in refreshData, and never taken below
                // zero.
                if (AppConfig.CollectionCount > 0)
                    AppConfig.CollectionCount--;

                // Lets GelFragment clear its collect button if this content is the colour it is
                // showing.
                EventBus.getDefault().post(new MyEvents(EventTypes.RESET_COLLECT_STATUS, content));
            }

            @Override
            public void isChecked(boolean b) {

            }
        });
    }

    private void refreshData() {
        // Also resets CollectionCount, which GelFragment uses to number the names of new
        // favorites.
        List<DBFavorModel> dbList = DBDao.getInstance().findAllFavors();
        AppConfig.CollectionCount = dbList.size();
        // With no stored favorites only the placeholder is shown, and favorList is left as it was.
        if (dbList.size() == 0) {
            mDataBinding.llNoFavor.setVisibility(View.VISIBLE);
            mDataBinding.listFavor.setVisibility(View.GONE);
            return;
        }
        mDataBinding.llNoFavor.setVisibility(View.GONE);
        mDataBinding.listFavor.setVisibility(View.VISIBLE);
        favorList.clear();
        favorList.addAll(dbList);
        adapter.notifyDataSetChanged();
    }

}
