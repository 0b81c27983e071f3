package com.didi.loc.btclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.bluetooth.protocol.verify.VerifyInfo;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;
import com.didi.loc.btclient.btinfo.RemoteBLEInfoManager;
import com.didi.loc.btclient.utils.LogHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * BLE link to the driving recorder: scans for the recorder named by the cached device number,
 * connects over GATT, verifies with the cached sign and then writes and reads segmented records.
 * Every method is meant to run on the looper given to the constructor; GATT callbacks are moved
 * onto it.
 */
public class BLEInteraction {

    public enum State {IDLE, SCANNING, CONNECTING, VERIFYING, CONNECTED}

    /** Send type of the verification record. */
    public static final int SEND_TYPE_VERIFY = 1;
    private static final int MAX_RETRY_COUNT = 3;
    /** Client characteristic configuration descriptor, needed to switch on notifications. */
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler;
    private final BLEScanner scanner;
    private BLEListener listener;
    private State state = State.IDLE;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic channel;
    private int retryCount;
    private String sign;
    private BroadcastReceiver stateReceiver;
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    private final LinkedList<Integer> writeTypes = new LinkedList<>();
    private boolean writing;
    private List<byte[]> curMM;

    public BLEInteraction(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
        this.scanner = new BLEScanner(looper);
        RemoteBLEInfoManager.getInstance().init(context);
    }

    public void setBLEListener(BLEListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public void refreshRecorderInfo(RemoteBLEInfoManager.RequestInfoListener requestListener, boolean force) {
        RemoteBLEInfoManager.getInstance().requestInfo(force, requestListener);
    }

    /** Fetches the recorder info (cache first) and connects once it is known. */
    public void retrieveBLEInfo2Scan() {
        refreshRecorderInfo(new RemoteBLEInfoManager.RequestInfoListener() {
            @Override
            public void onSuccess(RecoderInfoResponse.RemoteBLEInfo info) {
                setupConnection();
            }

            @Override
            public void onFail(ErrInfo err) {
                fail(err);
            }
        }, false);
    }

    public void setupConnection() {
        if (state != State.IDLE) {
            return;
        }
        RecoderInfoResponse.RemoteBLEInfo info = RemoteBLEInfoManager.getInstance().getCacheInfo();
        if (info == null || TextUtils.isEmpty(info.deviceId)) {
            fail(new ErrInfo(ErrInfo.ERR_CODE_REQUEST_RECORDER_INFO_FAIL, ErrInfo.ERR_MESSAGE_REQUEST_RECORDER_INFO_FAIL));
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            fail(new ErrInfo(ErrInfo.ERR_CODE_CLOSED, ErrInfo.ERR_MESSAGE_CLOSED));
            return;
        }
        sign = info.sign;
        state = State.SCANNING;
        boolean started = scanner.startScan(info.deviceId, new BLEScanner.ScanCallback() {
            @Override
            public void onScanSucess(BluetoothDevice device) {
                connect(device);
            }

            @Override
            public void onScanFail(int errCode) {
                state = State.IDLE;
                fail(new ErrInfo(ErrInfo.ERR_CODE_SCAN_FAIL, ErrInfo.ERR_MESSAGE_SCAN_FAIL));
            }
        });
        if (!started && state == State.SCANNING) {
            state = State.IDLE;
        }
    }

    private void connect(BluetoothDevice device) {
        if (device == null) {
            state = State.IDLE;
            fail(new ErrInfo(ErrInfo.ERR_CODE_ADAPTER_OR_DEVICE_NULL, ErrInfo.ERR_MESSAGE_ADAPTER_OR_DEVICE_NULL));
            return;
        }
        state = State.CONNECTING;
        try {
            gatt = device.connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            LogHelper.getInstance().logBamai("connect error:" + e);
            state = State.IDLE;
            fail(new ErrInfo(ErrInfo.ERR_CODE_ADAPTER_OR_DEVICE_NULL, ErrInfo.ERR_MESSAGE_ADAPTER_OR_DEVICE_NULL));
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (g == null) {
                            closeGatt();
                            fail(new ErrInfo(ErrInfo.ERR_CODE_GATT_CALLBACK_NULL, ErrInfo.ERR_MESSAGE_GATT_CALLBACK_NULL));
                            return;
                        }
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        boolean wasConnected = state == State.CONNECTED;
                        closeGatt();
                        if (wasConnected) {
                            if (listener != null) {
                                listener.onDisconnected();
                            }
                        } else if (++retryCount <= MAX_RETRY_COUNT) {
                            setupConnection();
                        } else {
                            fail(new ErrInfo(ErrInfo.ERR_CODE_EXCEED_RETRY_COUNT, ErrInfo.ERR_MESSAGE_EXCEED_RETRY_COUNT));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    channel = g == null ? null : findChannel(g);
                    if (status != BluetoothGatt.GATT_SUCCESS || channel == null) {
                        closeGatt();
                        fail(new ErrInfo(ErrInfo.ERR_CODE_NOT_DISCOVER_SERVICE, ErrInfo.ERR_MESSAGE_NOT_DISCOVER_SERVICE));
                        return;
                    }
                    BluetoothGattDescriptor descriptor = channel.getDescriptor(CCC_DESCRIPTOR);
                    if (!g.setCharacteristicNotification(channel, true) || descriptor == null) {
                        closeGatt();
                        fail(new ErrInfo(ErrInfo.ERR_CODE_SET_NOTIFY_FAIL, ErrInfo.ERR_MESSAGE_SET_NOTIFY_FAIL));
                        return;
                    }
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(descriptor);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Notifications are on: the sign is sent for verification.
                    state = State.VERIFYING;
                    VerifyInfo verifyInfo = new VerifyInfo();
                    verifyInfo.setDataType(1);
                    verifyInfo.setSign(sign);
                    List<byte[]> data = BLEDataProtocolUtils.encode(verifyInfo, sign);
                    if (data != null) {
                        enqueue(data, SEND_TYPE_VERIFY);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic characteristic, int status) {
            final byte[] bytes = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    writing = false;
                    if (!writeTypes.isEmpty()) {
                        int type = writeTypes.poll();
                        if (listener != null) {
                            listener.onWriteData(type, bytes);
                        }
                    }
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final byte[] bytes = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReceive(bytes);
                }
            });
        }
    };

    private BluetoothGattCharacteristic findChannel(BluetoothGatt g) {
        int wanted = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        for (BluetoothGattService service : g.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                if ((p & wanted) != 0 && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    return c;
                }
            }
        }
        return null;
    }

    private void onReceive(byte[] bytes) {
        BaseBLEData data = BLEDataProtocolUtils.decode(bytes, sign);
        if (data == null) {
            return;
        }
        if (data.getDataType() == 4 && data instanceof VerifyInfo) {
            if (((VerifyInfo) data).getValid() == 1) {
                state = State.CONNECTED;
                retryCount = 0;
                if (listener != null) {
                    listener.onConnectionSuccess();
                }
            } else {
                closeGatt();
                fail(new ErrInfo(ErrInfo.ERR_CODE_VERIFY_FAIL, ErrInfo.ERR_MESSAGE_VERIFY_FAIL));
            }
            return;
        }
        if (listener != null) {
            listener.onReadData(0, data);
        }
    }

    /** Keeps the latest map-matching record; it goes out after the next queued data. */
    public void setCurMM(List<byte[]> mm) {
        curMM = mm;
    }

    public void sendData(List<byte[]> data, int type) {
        if (state != State.CONNECTED || data == null) {
            return;
        }
        enqueue(data, type);
    }

    private void enqueue(List<byte[]> data, int type) {
        for (byte[] b : data) {
            writeQueue.add(b);
            writeTypes.add(type);
        }
        writeNext();
    }

    private void writeNext() {
        if (writing || gatt == null || channel == null) {
            return;
        }
        if (writeQueue.isEmpty() && curMM != null && state == State.CONNECTED) {
            List<byte[]> mm = curMM;
            curMM = null;
            for (byte[] b : mm) {
                writeQueue.add(b);
                writeTypes.add(2);
            }
        }
        byte[] next = writeQueue.poll();
        if (next == null) {
            return;
        }
        channel.setValue(next);
        writing = gatt.writeCharacteristic(channel);
        if (!writing) {
            writeQueue.addFirst(next);
            LogHelper.getInstance().logBamai("write fail");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeNext();
                }
            }, 100);
        }
    }

    public void startListenBluetoothState() {
        if (stateReceiver != null) {
            return;
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int s = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (s == BluetoothAdapter.STATE_ON || s == BluetoothAdapter.STATE_OFF) {
                    if (listener != null) {
                        listener.onBTStateChanged(s == BluetoothAdapter.STATE_ON);
                    }
                }
            }
        };
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null, handler);
    }

    public void release() {
        scanner.stopScan(true);
        closeGatt();
        curMM = null;
        retryCount = 0;
        if (stateReceiver != null) {
            try {
                context.unregisterReceiver(stateReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            stateReceiver = null;
        }
    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        channel = null;
        writing = false;
        writeQueue.clear();
        writeTypes.clear();
        state = State.IDLE;
    }

    private void fail(ErrInfo err) {
        LogHelper.getInstance().logBamai("ble fail:" + err.getCode() + " " + err.getMessage());
        if (listener != null) {
            listener.onConnectionFail(err);
        }
    }
}
