/*
 * Singleton that connects a BLE link (BLEInteraction) to a Bluetooth location-transfer service.
 * init starts a dedicated HandlerThread, registers btServiceCallback with BTLocTransferManager
 * and, 500 ms later, asks for recorder info. Service callbacks post their work onto that thread:
 * state 2 sets up the connection, stop releases it, and outgoing location or map-match maps are
 * encoded with the cached sign and then sent or held. Data read from the link flows back the other
 * way, with bleListener turning data types 2 and 3 into maps handed to the service as types 1 and
 * 2. handler stays null until init passes its checks.
 */
package com.didi.loc.btclient;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;
import com.didi.loc.btclient.btinfo.RemoteBLEInfoManager;
import com.didi.loc.btclient.utils.LogHelper;
import com.didi.loc.btclient.utils.OmegaUtils;
import com.didi.loc.btclient.utils.Utils;
import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.IBTService;

import java.util.List;
import java.util.Map;

public class BTManager {

    /**
     * Static, so the pick-up event is tracked at most once per process; it is only touched on the
     * handler thread.
     */
    public static boolean pickUpTracked;
    public Handler handler;
    public HandlerThread handlerThread;
    public BLEInteraction bleInteraction;
    public static final String TAG = BTManager.class.getName();



    /**
     * The instance is created when getInstance first loads this holder, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static class SingleHolder {
        public static final BTManager instance = new BTManager();
    }

    public static BTManager getInstance() {
        return SingleHolder.instance;
    }




    public Context getContext() {
        return context;
    }

    /**
     * Holds the application context, not the caller's, so no Activity is kept alive by this
     * singleton.
     */
    public Context context;

    public void init(Context context) {
        // The context is stored before the support checks, so getContext works even when init
        // returns early.
        this.context = context.getApplicationContext();

        // For an unsupported app nothing else is built or registered, handler stays null, and the
        // null checks in the callbacks make them do nothing.
        if (!Utils.isAppSupport(context)) {
            return;
        }

        if (Utils.osVersionAllow() && Utils.isDeviceSupport(context)) {

            // All BLE work and service callbacks run one at a time on this single thread.
            handlerThread = new HandlerThread("BT-Client-Thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            bleInteraction = new BLEInteraction(context.getApplicationContext(), handlerThread.getLooper());
            bleInteraction.setBLEListener(bleListener);
            BTLocTransferManager.getInstance().registerBTService(btServiceCallback);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogHelper.getInstance().init();
                    // 获取转单信息
                    bleInteraction.refreshRecorderInfo(new RemoteBLEInfoManager.EmptyRequestInfoListener(), false);
                }
            }, 500);

        } else {
            // The else branch is also reached when only the OS version is too low, but just the
            // device-support case is tracked.
            if (!Utils.isDeviceSupport(context)) {
                OmegaUtils.trackSampleEvent("map_bt_client_device_not_support_bt", null);
            }

        }
    }


    //蓝牙定位给的callback
    public final IBTService btServiceCallback = new IBTService() {

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after any work already queued on the handler thread.
                        bleInteraction.release();
                    }
                });
            }
        }

        @Override
        public void onStateChanged(final int state) {
            // Only state 2 triggers a connection and pick-up tracking; other states are ignored.
            if (state == 2) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bleInteraction.setupConnection();
                            trackPickUp();
                        }
                    });
                }
            }
        }

        @Override
        public void onSendDataChanged(int dataType, final Map<String, String> info) {
            if (handler != null) {
                // A final copy lets the inner Runnable read the data type.
                final int dt = dataType;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //检查蓝牙是否已连接
                        if (bleInteraction.getState() == BLEInteraction.State.CONNECTED) {

                            RecoderInfoResponse.RemoteBLEInfo bleInfo = RemoteBLEInfoManager.getInstance().getCacheInfo();

                            if (bleInfo == null) {
                                LogHelper.getInstance().logBamai("no cache info when send data");
                                return;
                            }

                            List<byte[]> sendBleData = null;
                            // The cached remote info's sign is passed to the encoder with the
                            // data; a missing cache or an empty sign drops the data and logs it.
                            String bleSignCode = bleInfo.sign;
                            if (TextUtils.isEmpty(bleSignCode)) {
                                LogHelper.getInstance().logBamai("sign empty when send!");
                                return;
                            }

                            // Type 1 is encoded as LocationInfo and type 2 as LocationMMInfo. Any
                            // other type leaves sendBleData null, so nothing is sent.
                            switch (dt) {
                                case 1:
                                    sendBleData = BLEDataProtocolUtils.encode(Utils.convert2LocationInfo(info), bleSignCode);
                                    break;
                                case 2:
                                    sendBleData = BLEDataProtocolUtils.encode(Utils.convert2LocationMMInfo(info),bleSignCode);
                                    break;
                                default:

                            }
                            if (sendBleData != null) {
                                // Map-match packets are only stored through setCurMM, while
                                // location packets are sent at once.
                                if (dt == 2) {
                                    bleInteraction.setCurMM(sendBleData);//当前的mm数据直接pending就可以了
                                } else {
                                    bleInteraction.sendData(sendBleData, 2);
                                }
                            }
                        }

                    }
                });
            }
        }

    };

    private void trackPickUp() {
        if (!pickUpTracked) {
            OmegaUtils.trackSampleEvent("map_bt_client_pick_up_bt", null);
            pickUpTracked = true;
        }
    }

    /**
     * 蓝牙连接回调
     */
    public final BLEListener bleListener = new BLEListener() {
        @Override
        public void onConnectionSuccess() {
        }

        @Override
        public void onDisconnected() {
            // A reconnect is only attempted when a user id is available.
            String uid = UserInfoProvider.getDefault().getUid();
            if (TextUtils.isEmpty(uid)) {
                LogHelper.getInstance().logBamai("try connect once but uid null");
                return;
            }
            LogHelper.getInstance().logBamai("BLE disconnect, try connect once");
            if (handler != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        bleInteraction.setupConnection();
                    }
                };
                // Each disconnect schedules one reconnect attempt 10 seconds later on the handler
                // thread.
                handler.postDelayed(runnable, 10 * 1000);
            }
        }

        @Override
        public void onConnectionFail(ErrInfo err) {
            // Only a closed-Bluetooth failure starts listening for adapter state; other errors are
            // ignored here.
            if (err.getCode() == ErrInfo.ERR_CODE_CLOSED) {
                bleInteraction.startListenBluetoothState();
            }
        }

        @Override
        public void onWriteData(int type, byte[] bytes) {

        }

        @Override
        public void onReadData(int type, BaseBLEData data) {
            // Only type 0 reads are forwarded. Data type 2 goes to the service as type 1 and data
            // type 3 as type 2, mirroring the mapping used when sending.
            if (type == 0) {
                if (data != null) {
                    int dataType = data.getDataType();
                    switch (dataType) {
                        case 2:
                            Map<String, String> locationInfo = Utils.convert2Map((LocationInfo) data);
                            BTLocTransferManager.getInstance().setBtData(1, locationInfo);
                            break;
                        case 3:
                            Map<String, String> mapMatchInfo = Utils.convert2Map((LocationMMInfo) data);
                            BTLocTransferManager.getInstance().setBtData(2, mapMatchInfo);
                            break;
                    }
                }
            }
        }

        @Override
        public void onBTStateChanged(boolean available) {

            // When Bluetooth becomes available again, the link goes back to fetching BLE info for
            // a new scan.
            if (available) {
                bleInteraction.retrieveBLEInfo2Scan();
            }
        }
    };




}
