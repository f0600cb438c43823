package com.by.by_light.ui.fragment;

import com.by.by_light.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:设备控制页面 基础碎片
 */
abstract class BaseOperateFragment extends BaseFragment {
    /**
     * 生成直接指令列表的字符串
     */
    private StringBuilder directOrderListStr = new StringBuilder();
    protected List<byte[]> directOrderList = new ArrayList<>();
    private Gson gson = new Gson();

    /**
     * 指令列表转可保存在数据库中的字符串
     *
     * @param orderList 指令列表
     * @return String 格式为byte数组通过Gson转为String, 多条指令之间用&隔开
     */
    protected String formatOrderToStr(List<byte[]> orderList) {
        // The builder is shared, so it is emptied first. A non-empty list leaves a trailing "&":
        // two orders give "[1,2]&[3]&". An empty list gives "".
        directOrderListStr.delete(0, directOrderListStr.length());
        if (!orderList.isEmpty()) {
            for (byte[] orderBytes : orderList) {
                directOrderListStr.append(gson.toJson(orderBytes)).append("&");
            }
        }
        return directOrderListStr.toString();
    }

    /**
     * 从收藏夹到指令
     *
     * @param orderListStr DBFavorModel.directOrderList
     * @return List<byte [ ]> 直接指令列表
     */
    protected List<byte[]> formatOrderStrToList(String orderListStr) {
        // Clears and refills the shared directOrderList and returns that same list, so an earlier
        // result changes too. orderListStr must not be null.
        directOrderList.clear();
        if (!orderListStr.isEmpty()) {
            // split drops trailing empty strings, so the trailing "&" written by formatOrderToStr
            // adds no empty entry.
            String[] orderListArrays = orderListStr.split("&");
            for (String s : orderListArrays) {
                byte[] orderBytes = gson.fromJson(s, byte[].class);
                directOrderList.add(orderBytes);
            }
        }
        return directOrderList;
    }

    /**
     * 初始化UI
     */
    protected abstract void initUi();

    /**
     * 收藏/取消收藏设置数据
     *
     * @param isCollect 收藏 true, 取消收藏 false
     * @return 是否执行操作
     */
    protected abstract boolean collect(boolean isCollect);

    /**
     * 发送指令
     *
     * @param maskTag       类型标记
     * @param isOnlyGetData 是否只获取指令数据
     */
    protected abstract void sendOrder(String maskTag, boolean isOnlyGetData);

    /**
     * 是否已收藏
     *
     * @return true：已收藏，false：未收藏
     */
    public boolean isCollected() {
        // Default is "not collected"; subclasses override it.
        return false;
    }
}
