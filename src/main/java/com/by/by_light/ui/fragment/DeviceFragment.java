/*
 * Keeps the stored device list on screen and connected over Bluetooth LE, and runs the row
 * actions: flash, power, rename, delete, firmware update and multi-select delete. A
 * pull-to-refresh starts a round. initDeviceList connects every device that is not yet connected,
 * and the shared ConnectCallback marks rows, counts answers and ends the round. Each successful
 * connection also submits a DeviceInfoRunnable, which reads mode, colour-temperature range, effect
 * count and power state into the device model. All of this reads and changes the shared
 * AppConfig.allDeviceList and AppConfig's connected list in place. While a refresh is running,
 * isInitFinish makes the user actions refuse input.
 */
package com.by.by_light.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.BaseFragment;
import com.by.by_light.R;
import com.by.by_light.adapter.DeviceAdapter;
import com.by.by_light.databinding.FragDeviceBinding;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.model.FirmwareModel;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.ui.FirmwareUpdateActivity;
import com.by.by_light.ui.scan.ConfigManager;
import com.by.by_light.ui.scan.ScanBleActivity;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.DialogUtil;
import com.by.by_light.util.HandlerUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.bluetooth.BleBluetooth;
import com.clj.fastble.callback.BleConnectCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.DataHandleUtils;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DeviceFragment extends BaseFragment {
    private static final String TAG = DeviceFragment.class.getSimpleName();
    private FragDeviceBinding mDataBinding;

    /**
     * Set by the delete icon's click handler to whether any row is selected; the confirmation
     * dialog opens only when it is true.
     */
    boolean hasChecked=false;

    /**
     * Runs one DeviceInfoRunnable per successful connection. onDetach shuts it down, and after
     * that onConnectSuccess stops submitting info reads.
     */
    ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
    /**
     * One callback is shared by every connect, every reconnect and the controllers of newly
     * scanned devices, so all results pass through the same counting logic. It is created in
     * initListener and removed in onDetach.
     */
    private ConnectCallback mConnectCallback;


    /**
     * Maps a device mac to the unprefixed name last sent in a rename.
     */
    private HashMap<String,String> renameMap = new HashMap<>();
    private ResetNameRunnable renameRunnable;


    /**
     * Set by handScanResult and by a successful firmware result. While either flag is set, the
     * next pull-to-refresh ends after 5 s instead of reconnecting every device, and then the flag
     * is cleared.
     */
    private boolean isHandScan = false;
    private boolean isHandUpdate = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_device, container, false);
        return mDataBinding.getRoot();
    }


    /**
     * Sets edit mode on every row and shows the delete icon only in edit mode. The call is refused
     * with a toast while a refresh runs. While the delete icon is visible, onClickEdit also
     * ignores taps.
     */
    public void refreshEditStatus(boolean isCanEdit) {

        if (!isInitFinish()){
            showToast(getString(R.string.initing_device_hint));
            return;
        }

        for (int i = 0; i < AppConfig.allDeviceList.size(); i++) {
            AppConfig.allDeviceList.get(i).isEdit = isCanEdit;
        }

        deviceAdapter.notifyDataSetChanged();

        if (isCanEdit){
            mDataBinding.ivDelete.setVisibility(View.VISIBLE);
        }else {
            mDataBinding.ivDelete.setVisibility(View.GONE);
        }

    }

    /**
     * Only BLUETOOTH_STATE events are handled. Every row is marked disconnected, and the event
     * object must be a Boolean; when it is true, a refresh starts.
     */
    public void refreshDeviceListByEvent(MyEvents event) {
        if (event.getTYPE().equals(EventTypes.BLUETOOTH_STATE)){
            for (DBDeviceModel device: AppConfig.allDeviceList){
                device.isConnected = false;
            }
            deviceAdapter.notifyDataSetChanged();
            boolean isFirst = (boolean) event.getOBJECT();
            if (isFirst){
              mDataBinding.refreshLayout.autoRefresh();
            }

        }
    }

    /**
     * The adapter holds the shared AppConfig.allDeviceList itself, so the other methods change
     * that list and then call the matching notify method. An automatic refresh runs at start only
     * when devices exist and Bluetooth is on or demo mode is set.
     */
    private void initController() {
        deviceAdapter = new DeviceAdapter(getActivity(), AppConfig.allDeviceList, AppConfig.IS_DEMO);
        mDataBinding.listDevice.setLayoutManager(new LinearLayoutManager(requireContext()));
        mDataBinding.listDevice.setAdapter(deviceAdapter);
        updateLayout();

        if (!AppConfig.allDeviceList.isEmpty()){
            if (AppConfig.IS_DEMO || BleManager.getInstance().isBlueEnable()){
                mDataBinding.refreshLayout.autoRefresh();
            }

        }
    }


    private void initListener() {
        mDataBinding.ivAdd.setOnClickListener(addListener);
        deviceAdapter.setOnDeviceAdapterListener(adapterListener);
        mDataBinding.tvAdd.setOnClickListener(addListener);
        mDataBinding.ivDelete.setOnClickListener(deleteListener);
        mConnectCallback = new ConnectCallback();
    }

    private DeviceAdapter deviceAdapter;

    @Override
    protected void initData() {
        initController();
        initListener();

        // 控件配置
        mDataBinding.refreshLayout.setEnableLoadMore(false);
        mDataBinding.refreshLayout.setDisableContentWhenRefresh(true);
        // Pull-to-refresh has three outcomes. Demo mode just ends it. A refresh caused by a scan
        // or a firmware update ends after 5 s with no reconnect. Otherwise the counter is reset
        // before initDeviceList, so this round's callbacks count from zero.
        mDataBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (AppConfig.IS_DEMO){
                mDataBinding.refreshLayout.finishRefresh(2000);
                return;
            }

            if (isHandScan){
                //延时5秒后结束刷新
                HandlerUtils.getInstance().postDelayed(()->{
                    isHandScan = false;
                    mDataBinding.refreshLayout.finishRefresh();
                },5*1000);

            }else if (isHandUpdate){

                //延时5秒后结束刷新
                HandlerUtils.getInstance().postDelayed(()->{
                    isHandUpdate = false;
                    mDataBinding.refreshLayout.finishRefresh();
                },5*1000);
            }else{
                connectRetCnt =0;
                initDeviceList();
            }
        });


    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (mConnectCallback != null){
            BleManager.getInstance().removeConnectCallback(mConnectCallback);
        }
         newCachedThreadPool.shutdownNow();
        HandlerUtils.getInstance().removeCallbackAndMsg();

    }

    @Override
    public boolean useEventBus() {
        return false;
    }


    /**
     * Number of devices that have answered in the current refresh round: those already connected
     * when it started, plus each onConnectFail or onConnectSuccess. The round ends when this
     * equals the list size.
     */
    private int connectRetCnt = 0;

    /**
     * Devices that are already connected are counted at once, and the rest are connected through
     * the shared callback. Example: with 3 devices of which 1 is connected, the count is 1 and two
     * connects start. The timeout then fires after (3 - 1) * 10000 = 20000 ms unless both
     * callbacks arrive first.
     */
    private void initDeviceList() {
        BleLog.d("initDeviceList");
        if (BleManager.getInstance().isBlueEnable()){

            for (DBDeviceModel deviceModel : AppConfig.allDeviceList) {
                String mac = deviceModel.getMac();
                if (deviceModel.isConnected){
                    connectRetCnt++;
                }else{
                    BleManager.getInstance().connect(mac, mConnectCallback);
                }

            }

            if (connectRetCnt == AppConfig.allDeviceList.size()){
                mDataBinding.refreshLayout.finishRefresh(2000);
            }else{
                //超时处理 未连接的数量乘以超时时间
                HandlerUtils.getInstance().removeRunnable(initTimeoutRunnable);
                HandlerUtils.getInstance().postDelayed(initTimeoutRunnable,(AppConfig.allDeviceList.size()-connectRetCnt)* 10000);
            }

        }else{

            // With Bluetooth off no connect is tried: the rows and the shared connected list are
            // reset and the refresh ends.
            for (DBDeviceModel deviceModel : AppConfig.allDeviceList) {
                deviceModel.isConnected = false;
            }
            deviceAdapter.notifyDataSetChanged();
            AppConfig.clearConnectedList();
            mDataBinding.refreshLayout.finishRefresh(2000);
        }




    }

    /**
     * Called after each connect result. It finishes the refresh once every device has answered and
     * rebuilds the shared connected list from each row's isConnected flag. It then posts
     * REFRESH_CONTROL_DEVICE so that subscribers can reload.
     */
    private void handConnectResult(){
        if (connectRetCnt == AppConfig.allDeviceList.size()){
            mDataBinding.refreshLayout.finishRefresh();
        }

        //把原先connectlist的值更新
        for (DBDeviceModel dbDeviceModel : AppConfig.allDeviceList) {
            AppConfig.addOrRemoveConnectedList(dbDeviceModel,dbDeviceModel.isConnected);
        }

        EventBus.getDefault().post(new MyEvents(EventTypes.REFRESH_CONTROL_DEVICE,null));

    }

    /**
     * Success and failure each count one answer for the refresh round. A disconnect does not
     * count, but it starts a reconnect.
     */
    class ConnectCallback extends BleConnectCallback {
        @Override
        public void onStartConnect() {

        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            BleLog.e("DeviceFragment onConnectFail " + bleDevice.getKey());
            // A failed connect still counts as an answer, so the refresh round can end without
            // waiting for the timeout.
            refreshItemByMac(bleDevice.getMac(), false);

            connectRetCnt++;
            handConnectResult();
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            BleLog.e("DeviceFragment onConnectSuccess " + bleDevice.getKey());
            refreshItemByMac(bleDevice.getMac(), true);
            // 连接成功 获取设备是否开启灯这个数据 和mode
            if (!newCachedThreadPool.isShutdown()){
                DeviceInfoRunnable infoRunnable=new DeviceInfoRunnable(bleDevice);
                newCachedThreadPool.submit(infoRunnable);
            }

            connectRetCnt++;
            handConnectResult();
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            BleLog.e("DeviceFragment onDisConnected " + device.getKey());
            //监听 长期更新item的链接状态
            refreshItemByMac(device.getMac(), false);

            // A device already removed from the list is not found here, so it is not reconnected.
            // Both delete paths remove the row before calling disConnect, so this lookup returns
            // null for them.
            DBDeviceModel model = getDeviceModelByMac(device.getMac());

            if (model != null){
                AppConfig.addOrRemoveConnectedList(model,false);
                //设备仍在列表中 重连
                BleManager.getInstance().connect(device,this);
            }
        }
    }





    //list当前界面item项的链接状态更新
    private void refreshItemByMac(String mac, boolean isConnected) {
        // A null or empty mac is ignored, and only the first row with an equal mac is updated and
        // redrawn.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        for (int i = 0; i < AppConfig.allDeviceList.size(); i++) {
            DBDeviceModel model = AppConfig.allDeviceList.get(i);
            if (mac.equals(model.getMac())) {
                model.isConnected = isConnected;
                deviceAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * The host activity must be a DeviceActivity, because it is cast without a check. The list is
     * shown when it has entries and the empty placeholder otherwise.
     */
    private void updateLayout() {

        ((DeviceActivity) getActivity()).refreshUi();
        if (AppConfig.allDeviceList.size() > 0) {
            mDataBinding.refreshLayout.setVisibility(View.VISIBLE);
            mDataBinding.llNoDevice.setVisibility(View.GONE);
        } else {
            mDataBinding.refreshLayout.setVisibility(View.GONE);
            mDataBinding.llNoDevice.setVisibility(View.VISIBLE);
        }

    }


    //录入扫描界面后 更新listview
    public void handScanResult(final List<DBDeviceModel> temp) {
        // Marks the coming refresh as scan-driven so that it ends without reconnecting. The new
        // devices must already be at the head of allDeviceList, since positions 0 to temp.size()-1
        // are reported as inserted. The shared callback is added to each controller that
        // BleManager already holds for them.
        isHandScan = true;
        for (DBDeviceModel model : temp) {
            BleBluetooth bleBluetooth = BleManager.getInstance().getMultipleBluetoothController().getBleBluetooth(model.getName(),model.getMac());
            if (bleBluetooth != null) {
                bleBluetooth.addConnectCallback(mConnectCallback);
            }
        }

        deviceAdapter.notifyItemRangeInserted(0, temp.size());
        updateLayout();
        mDataBinding.refreshLayout.autoRefresh();
    }


    //初始化获取设备信息
    class DeviceInfoRunnable implements Runnable {
        /**
         * Reads one device's info after it connects. run() turns on notifications, and the notify
         * callback requests info type 3 and then type 1. finishConfig ends the exchange after the
         * type 1 reply or 5 s after run(), whichever comes first.
         */
        private BleDevice ble;
        private Handler mHandler;
        HandlerThread mHandlerThread;
        DBDeviceModel dbDevice;
        /**
         * Holds the payload of one message as it arrives across several packets. It is cleared
         * when a packet starts a new message and after each handled reply.
         */
        private ArrayList<Byte> dataList=new ArrayList<>();
        /**
         * True from a packet whose byte 11 is 0x04 until the end marker; packets outside that
         * window are not collected.
         */
        private boolean isSingleData=false;

        private final BleNotifyCallback notifyCallback = new BleNotifyCallback() {

            @Override
            public void onNotifySuccess() {
                BleLog.d(ble.getKey()+ "  "+"onNotifySuccess");
                // Waits 500 ms after notifications are on before asking for info type 3. The wait
                // blocks the callback's thread.
                try {
                    Thread.sleep(500);
                    BleManager.getInstance().getDataComonent().sendDeviceInfoOrder((byte) 3,ble.getMac());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNotifyFailure(final BleException exception) {
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                try {
                    // Packets shorter than 11 bytes or without the CR LF trailer are dropped. Any
                    // exception while parsing is caught and ignored at the end of this method.
                    if (!checkReturnData(data)){
                        return;
                    }
                    // These are the two bytes just before the CR LF trailer.
                    byte tailByte=data[data.length-3];
                    byte byteBeforeTail = data[data.length -4];


                    // A 0x04 at index 11 starts a new message and drops anything collected before
                    // it.
                    if (data[11]==0x04){
                        isSingleData=true;
                        dataList.clear();
                    }
                    if (isSingleData){
                        // Collects from index 11, the 0x04 start byte included, up to but not
                        // including the CR LF trailer. Example: a 20-byte packet adds bytes 11 to
                        // 17.
                        byte[] trueData = Arrays.copyOfRange(data,11,data.length-2);
                        for (int i=0;i<trueData.length;i++){
                            dataList.add(trueData[i]);
                        }
                    }

                    // The message is complete when the third-from-last byte is 0x0b and the
                    // fourth-from-last is not 0x34. The buffer is then unescaped (34 04, 34 0b and
                    // 34 00 give 04, 0b and 34) before the fields are read by position.
                    if (tailByte==0x0b&&byteBeforeTail!=0x34){
                        isSingleData=false;

                        DataHandleUtils.unTransferData(dataList);

                        //[dataList.get(7)，dataList.get(8)]组成功能码 可以判断 数据
                        String code = HexUtil.formatHexString(new byte[]{dataList.get(7),dataList.get(8)},false);

                        BleLog.i(ble.getName()+" 功能码：" + code+" 数据：" + print(dataList));

                        if (code.equals(ConfigManager.CODE_INFO_3)){
                            //最大最小cct
                            byte[] minData={dataList.get(13), dataList.get(14)};
                            byte[] maxData={dataList.get(15), dataList.get(16)};
                            int maxCCT=getHexInt(maxData);
                            int minCCT=getHexInt(minData);
                            Byte effects = dataList.get(dataList.size() - 4);
                            if (dbDevice != null) {
                                dbDevice.setMode(dataList.get(10) & 0xff);
                                // 0x80 位: 是否支持关灯
                                dbDevice.setSupportOff((dataList.get(11) & 0x80) > 0);
                                dbDevice.setMaxCCt(maxCCT);
                                dbDevice.setMinCCt(minCCT);
                                dbDevice.setEffectsCnt(effects & 0xff);
                                // The row is redrawn by its position in the shared list, and the
                                // change is saved to the database.
                                deviceAdapter.notifyItemChanged(AppConfig.allDeviceList.indexOf(dbDevice));
                                DBDao.getInstance().updateOneDevice(dbDevice);
                            }
                            dataList.clear();
                            // After the type 3 reply is handled, the next request, info type 1, is
                            // sent 500 ms later.
                            Thread.sleep(500);
                            BleManager.getInstance().getDataComonent().sendDeviceInfoOrder((byte) 1,ble.getMac());
                        }

                        // 获取开关是否开启
                        if(code.equals(ConfigManager.CODE_INFO_1)){
                            if (dbDevice != null) {
                                // Power is on when byte 17 of the unescaped buffer is non-zero.
                                // finishConfig then stops notifications early, so the 5 s timeout
                                // matters only when a reply is missing.
                                dbDevice.isPower = dataList.get(17) != 0;
                                deviceAdapter.notifyItemChanged(AppConfig.allDeviceList.indexOf(dbDevice));
                            }
                            dataList.clear();
                            finishConfig();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };




        /**
         * Each instance starts its own HandlerThread, which finishConfig quits. dbDevice is looked
         * up by mac and may be null; replies are then still read, but nothing is stored.
         */
        public DeviceInfoRunnable(BleDevice ble) {
            mHandlerThread = new HandlerThread("DeviceInfoHandlerThread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            this.ble = ble;
            this.dbDevice = AppConfig.getDbDevice(ble.getMac());
        }

        @Override
        public void run() {
            // Subscribes to characteristic ffe1 of service ffe0 with the callback above, and
            // schedules finishConfig on this runnable's HandlerThread 5 s later as a timeout.
            BleManager.getInstance().notify(ble,"0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb", notifyCallback);
            mHandler.postDelayed(() -> finishConfig(),5000);
        }

        /**
         * Runs after the type 1 reply or from the 5 s timeout. Removing the handler's callbacks
         * cancels that timeout when the reply comes first.
         */
        private void  finishConfig(){
            BleManager.getInstance().stopNotify(ble,"0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb");
            if (mHandler!=null){
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mHandlerThread!=null){
                mHandlerThread.quit();
            }
        }
    }



    /**
     * Every row action except onClickCheck is refused with a toast while a refresh runs. In demo
     * mode flash and power only flip the local flag; otherwise the row must be connected before a
     * command is sent.
     */
    private DeviceAdapter.OnDeviceAdapterListener adapterListener = new DeviceAdapter.OnDeviceAdapterListener() {
        @Override
        public void onClickFlash(int pos, String mac) {
            if (!isInitFinish()){
                showToast(getString(R.string.initing_device_hint));
                return;
            }
            if (AppConfig.IS_DEMO){
                AppConfig.allDeviceList.get(pos).isFlash = !AppConfig.allDeviceList.get(pos).isFlash;
                deviceAdapter.notifyItemChanged(pos);
                return;
            }

            if (!AppConfig.allDeviceList.get(pos).isConnected){
                showToast(getString(R.string.link_device_hint));
                return;
            }
            AppConfig.allDeviceList.get(pos).isFlash = !AppConfig.allDeviceList.get(pos).isFlash;
            deviceAdapter.notifyItemChanged(pos);

            // The find-light command gets 0xff to start and 0x00 to stop, matching the flag just
            // flipped.
            if (AppConfig.allDeviceList.get(pos).isFlash){
                BleManager.getInstance().getDataComonent().sendFindLightOrder(mac,(byte)0xff);
            }else{
                BleManager.getInstance().getDataComonent().sendFindLightOrder(mac,(byte)0x00);
            }

        }

        @Override
        public void onClickPower(int pos) {
            if (!isInitFinish()){
                showToast(getString(R.string.initing_device_hint));
                return;
            }

            if (AppConfig.IS_DEMO){
                AppConfig.allDeviceList.get(pos).isPower = !AppConfig.allDeviceList.get(pos).isPower;
                deviceAdapter.notifyItemChanged(pos);
                return;
            }

            if (!AppConfig.allDeviceList.get(pos).isConnected){
                showToast(getString(R.string.link_device_hint));
                return;
            }

            AppConfig.allDeviceList.get(pos).isPower = !AppConfig.allDeviceList.get(pos).isPower;
            deviceAdapter.notifyItemChanged(pos);

            // The new power state is sent as 1 for on and 0 for off.
            BleManager.getInstance().getDataComonent().sendOnShutdownOrder(AppConfig.allDeviceList.get(pos).getMac(),(byte)(AppConfig.allDeviceList.get(pos).isPower?1:0));

        }


        @Override
        public void onClickEdit(int pos, String uuid) {
            if (!isInitFinish()){
                showToast(getString(R.string.initing_device_hint));
                return;
            }

            // Ignored in edit mode, which is when the delete icon is visible.
            if (mDataBinding.ivDelete.getVisibility()==View.VISIBLE){
                return;
            }

            DBDeviceModel deviceModel = AppConfig.allDeviceList.get(pos);

            // The dialog gets 2 when the device reports an upgrade or demo mode is set, and 1
            // otherwise. pos and deviceModel are captured when the dialog opens.
            DialogUtil.showEditDialog(getActivity(), (deviceModel.isHasUpgrade()|| AppConfig.IS_DEMO) ?2:1, new DialogUtil.OnEditListener() {
                @Override
                public void onClickRename() {
                    if (!deviceModel.isConnected&&!AppConfig.IS_DEMO){
                        showToast(getString(R.string.link_device_hint));
                        return;
                    }
                    String name = deviceModel.getName();
                    rename(pos,name,uuid);

                }

                @Override
                public void onClickDelete() {
                    delete(pos);
                }

                @Override
                public void onFirmware() {

                    // In demo mode the firmware screen opens with no extras. Otherwise a connected
                    // device passes its mac, version, product id and uuid, and the screen is
                    // started for a result.
                    Intent intent=new Intent(getActivity(),FirmwareUpdateActivity.class);
                    if (AppConfig.IS_DEMO){
                        startActivity(intent);
                        return;
                    }

                    if (AppConfig.allDeviceList.get(pos).isConnected){
                        intent .putExtra(FirmwareUpdateActivity.MAC,deviceModel.getMac());
                        intent .putExtra(FirmwareUpdateActivity.VERSION,deviceModel.getDeviceVersion());
                        intent.putExtra(FirmwareUpdateActivity.PRODUCT_ID,deviceModel.getProductId());
                        intent.putExtra(FirmwareUpdateActivity.UUID,deviceModel.getUuid());
                        mActivityResultLauncher.launch(intent);
                    }else{
                        showToast(getString(R.string.link_device_hint));
                    }
                }
            });

        }

        @Override
        public void onClickCheck(int pos) {
            // Flips the selection; the delete icon's handler removes every row selected this way.
            AppConfig.allDeviceList.get(pos).isSelect = !AppConfig.allDeviceList.get(pos).isSelect;

            deviceAdapter.notifyItemChanged(pos);

        }
    };

    /**
     * Extra key under which the firmware screen returns a FirmwareModel.
     */
    public static final String UPDATE_MODEL="update_model";

    /**
     * Registered as a field initializer, because the Activity Result API needs registration before
     * the fragment is created. On RESULT_OK, the returned model's mac picks the first matching
     * row. That row's version is updated, and a refresh flagged as update-driven starts.
     */
    private final ActivityResultLauncher<Intent> mActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {

                // 刷新版本号 结果
                if (result.getResultCode() == Activity.RESULT_OK){
                    // Only an OK result is read, and its intent must carry the model.
                    FirmwareModel firmwareModel = result.getData().getParcelableExtra(UPDATE_MODEL);

                    for (int i = 0; i < AppConfig.allDeviceList.size(); i++) {
                        DBDeviceModel dbDeviceModel = AppConfig.allDeviceList.get(i);
                        if (dbDeviceModel.getMac().equals(firmwareModel.getMac())){
                            //更新版本号 刷新列表
                            dbDeviceModel.setDeviceVersion(firmwareModel.getVersion());
                            deviceAdapter.notifyItemChanged(i);

                            mDataBinding.refreshLayout.autoRefresh();
                            isHandUpdate = true;
                            return;
                        }
                    }

                }

            });

    /**
     * Ends a refresh round whose connect callbacks did not all arrive within the timeout set by
     * initDeviceList.
     */
    private Runnable initTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mDataBinding.refreshLayout.finishRefresh();

        }
    };

    /**
     * Opens the scan screen, but only while no refresh is running.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isInitFinish()){
                showToast(getString(R.string.initing_device_hint));
                return;
            }
            Intent intent = new Intent(getActivity(), ScanBleActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Returns without a dialog when no row is selected.
            hasChecked=false;
            for (DBDeviceModel device : AppConfig.allDeviceList){
                if (device.isSelect){
                    hasChecked=true;
                }
            }

            if (!hasChecked){
                return;
            }

            DialogUtil.showMessageDiaLog(getContext(),getString(R.string.delete_device),getString(R.string.cancel),getString(R.string.delete),false,
                    new DialogUtil.OnExitItemClickListener() {
                        @Override
                        public void clickLeft() {

                        }

                        @Override
                        public void clickRight() {
                            // Removing through the iterator lets rows be dropped while the shared
                            // list is walked. Each removed device is deleted from the database
                            // under AppConfig.groupUUID, disconnected and taken out of the
                            // connected list. Because removal comes first, onDisConnected finds no
                            // row and does not reconnect.
                            Iterator<DBDeviceModel> iterator = AppConfig.allDeviceList.iterator();
                            while(iterator.hasNext()) {
                                DBDeviceModel device = iterator.next();
                                if(device.isSelect) {
                                    iterator.remove();
                                    DBDao.getInstance().deleteOneDeviceByMac(AppConfig.groupUUID,device.getMac());

                                    //移除设备连接信息
                                    BleManager.getInstance().disConnect(device.getMac());
                                    AppConfig.addOrRemoveConnectedList(device, false);

                                }

                            }

                            deviceAdapter.notifyDataSetChanged();
                            updateLayout();
                        }

                        @Override
                        public void isChecked(boolean isChecked) {

                        }
                    });
        }
    };

    /**
     * True when no refresh is running. The row actions, the add button and refreshEditStatus use
     * it to refuse input while devices are being connected.
     */
    public boolean isInitFinish(){
        return !mDataBinding.refreshLayout.isRefreshing();
    }

    /**
     * Asks for confirmation, then removes the row at pos from the list, the connected list and the
     * database, and disconnects it. pos is the position when the dialog opened, and it is read
     * again on confirm.
     */
    private void delete(int pos) {

        DialogUtil.showMessageDiaLog(getContext(),getString(R.string.delete_device),getString(R.string.cancel),getString(R.string.delete),false,
                new DialogUtil.OnExitItemClickListener() {
                    @Override
                    public void clickLeft() {

                    }

                    @Override
                    public void clickRight() {
                        DBDeviceModel model = AppConfig.allDeviceList.get(pos);
                        String mac = model.getMac();
                        AppConfig.allDeviceList.remove(pos);
                        AppConfig.addOrRemoveConnectedList(model,false);
                        deviceAdapter.notifyItemRemoved(pos);
                        updateLayout();
                        DBDao.getInstance().deleteOneDeviceByMac(AppConfig.groupUUID,mac);
                        BleManager.getInstance().disConnect(mac);

                    }

                    @Override
                    public void isChecked(boolean isChecked) {

                    }
                });
    }



    /**
     * Strips the first "Pixel-", "Pixel_" or "JDY-" from the name for editing, and keeps a prefix
     * to put back: "Pixel-" or "Pixel_" if the old name starts with it, else "JDY-". Example:
     * "Pixel_Lamp" is shown as "Lamp", and entering "Desk" sends "Pixel_Desk" to the device.
     */
    private void rename(int pos,String oldName,String uuid) {
        String name=oldName.replaceFirst("Pixel-", "").replaceFirst("Pixel_", "").replaceFirst("JDY-", "");
        //强制加名字的前缀
        String forceStart= (oldName.startsWith("Pixel-"))?"Pixel-":((oldName.startsWith("Pixel_"))? "Pixel_":"JDY-");
        DialogUtil.showProjectNameDiaLog(getContext(),getString(R.string.device_title), name , AppConfig.DIALOG_NAME_TYPE, new DialogUtil.OnNameListener() {
            @Override
            public void clickOk(boolean isExist, String name) {

                DBDeviceModel model = AppConfig.allDeviceList.get(pos);

                if (!AppConfig.IS_DEMO){
                    //根据前面获取的前缀 加上用户传过来的名字  调用改名

                    BleManager.getInstance().getDataComonent().sendSetNameOrder(model.getMac(),forceStart+name);
                    // Outside demo mode, the local name changes only in ResetNameRunnable, 500 ms
                    // after the set-name command is sent. Demo mode stores the unprefixed name at
                    // once.
                    renameMap.put(model.getMac(),name);

                    renameRunnable = new ResetNameRunnable(model.getMac(),name);
                    HandlerUtils.getInstance().postDelayed(renameRunnable,500);

                }else {

                    model.setName(name);
                    deviceAdapter.notifyItemChanged(pos);
                    DBDao.getInstance().updateOneDeviceByName(name,model.getMac());

                }

            }
        });
    }



    //更新本地保存的设备名称
    class ResetNameRunnable implements Runnable {


        /**
         * Unprefixed new name; run() adds the prefix to it.
         */
        String name;
        /**
         * Row found by mac when the rename is confirmed, or null when none matches, in which case
         * run() does nothing.
         */
        DBDeviceModel device;

        public ResetNameRunnable(String mac,String name) {
            this.device = getDeviceModelByMac(mac);
            this.name = name;
        }

        @Override
        public void run() {

            if (device == null){
                return;
            }


            // The prefix here depends on whether "Pixel-", "JDY-" or "Pixel_" appears anywhere in
            // the stored name, and falls back to "JDY-", as the name sent to the device does.
            int indexPixel = device.getName().indexOf("Pixel-");
            int indexJDY = device.getName().indexOf("JDY-");

            if (indexPixel != -1){
                name = "Pixel-" + name;
            }else if (indexJDY !=-1 || !device.getName().contains("Pixel_")){
                name = "JDY-" + name;
            }else{
                name = "Pixel_" + name;
            }

            // Example: a stored name "JDY-Lamp" and the new name "Desk" give "JDY-Desk", which is
            // saved to the database, set on the row and redrawn.
            DBDao.getInstance().updateOneDeviceByName(name,device.getMac());
            device.setName(name);
            deviceAdapter.notifyItemChanged(AppConfig.allDeviceList.indexOf(device));

            //遍历连接列表 查看存在与否
            for (int i = 0; i < AppConfig.getConnectedDeviceList().size(); i++) {
                DBDeviceModel model = AppConfig.getConnectedDeviceList().get(i);
                // Matches by identity, so only the same model object as the row is renamed. The
                // RENAME event carries its index in the connected list.
                if (model == device) {
                    model.setName(name);
                    EventBus.getDefault().post(new MyEvents(EventTypes.RENAME,i));
                }
            }

        }
    }





    ///////////////////////////            工具方法               /////////////////////////////


    private DBDeviceModel getDeviceModelByMac(String mac){
        // Returns the first row with an equal mac, or null; every row's mac must be non-null.
        for (DBDeviceModel dbDeviceModel : AppConfig.allDeviceList) {
            if (dbDeviceModel.getMac().equals(mac)){
                return dbDeviceModel;
            }
        }
        return null;
    }


    /**
     * Formats each byte as two-digit lowercase hex followed by a space, for logging. Example:
     * 0x04, 0xAB gives "04 ab ".
     */
    private String print(ArrayList<Byte> list) {
        StringBuilder builder=new StringBuilder();
        for (Byte b:list) {
            String hex=Integer.toHexString(0xff & b);
            if (hex.length() < 2) {
                builder.append("0").append(hex);
            }else {
                builder.append(hex);
            }
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Accepts a packet of at least 11 bytes that ends with 0x0d 0x0a, which is CR LF.
     */
    private boolean checkReturnData(byte[] values){
        final int length=values.length;
        if (length<11) {
            return false;
        }

        if (values[length-2]==0x0d&&values[length-1]==0x0a){
            return true;
        }
        return false;
    }


    /**
     * Reads the bytes as a big-endian number, shifting each one by 8 bits for every byte after it.
     * Example: for {0x0A, 0x8C}, the first byte gives 0x0A << 8 = 2560. The second is -116 as a
     * signed byte, masked to 140, for a total of 2700.
     */
    private int getHexInt(byte[] bytes){
        int result=0;
        int offset=0;
        for (int i = 0; i < bytes.length; i++) {
            offset=8*((bytes.length-1)-i);
            int part=bytes[i]<<offset;
            if (part<0){
                part= part&0xff;
            }
            result=result+part;
        }
        return result;
    }




}
