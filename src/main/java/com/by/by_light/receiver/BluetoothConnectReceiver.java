/*
 * Turns system Bluetooth broadcasts into EventBus events so screens need not register receivers
 * themselves. Link connect and disconnect broadcasts become BLE_CONNECT and BLE_DISCONNECT
 * carrying the BluetoothDevice. Adapter state changes become BLUETOOTH_STATE carrying true or
 * false. Subscribers such as DeviceActivity receive them on the main thread.
 */
package com.by.by_light.receiver;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.clj.fastble.utils.BleLog;

import org.greenrobot.eventbus.EventBus;

public class BluetoothConnectReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Adapter state broadcasts carry no device, so this is null for them and only the log is
        // skipped; the connect events then post a null payload if the extra is missing.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (null != device) {
            BleLog.d("BluetoothConnectReceiver action = " + action + " device: " + device.getAddress());
        }

        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                EventBus.getDefault().post(new MyEvents(EventTypes.BLE_CONNECT, device));
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                EventBus.getDefault().post(new MyEvents(EventTypes.BLE_DISCONNECT, device));
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra yields the default, which matches neither case below, so nothing
                // is posted; the turning-on and turning-off states are also ignored, so only
                // settled states reach subscribers.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 100);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        EventBus.getDefault().post(new MyEvents(EventTypes.BLUETOOTH_STATE, false));
                        break;
                    case BluetoothAdapter.STATE_ON:
                        EventBus.getDefault().post(new MyEvents(EventTypes.BLUETOOTH_STATE, true));
                        break;
                }
                break;


        }
    }

    /**
     * Returns quietly when BLUETOOTH_CONNECT is not granted. Otherwise it opens a GATT client for
     * the device with no callback and at once disconnects and closes it, so the client's resources
     * are released; a null client means nothing was opened.
     */
    private void disconnectBluetoothDevice(BluetoothDevice device, Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        BleLog.i("disconnectBluetoothDevice " + device.getAddress() + " - " + device.getName());
        BluetoothGatt bluetoothGatt = device.connectGatt(context, false, null);
        if (null == bluetoothGatt) {
            return;
        }
        bluetoothGatt.disconnect();
        bluetoothGatt.close();
    }
}
