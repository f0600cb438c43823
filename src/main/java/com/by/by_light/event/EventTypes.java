/*
 * Lists the kinds of events posted on the EventBus; each MyEvents carries one of these with its
 * payload.
 */
package com.by.by_light.event;

public enum EventTypes {
    LANGUAGE,
    BLE_CONNECT,
    BLE_DISCONNECT,
    CONFIG_RESULT,
    RESET_COLLECT_STATUS,//重置收藏状态
    BLUETOOTH_STATE,//系统蓝牙状态
    REFRESH_DIMMING_UI,
    REFRESH_CONTROL_DEVICE,
    REFRESH_EFFECTS_FRG,
    RENAME,
    COLLECT_FAVOR,
    ADD_FAVOR_LIST,
    DELETE_FAVOR_LIST,
}
