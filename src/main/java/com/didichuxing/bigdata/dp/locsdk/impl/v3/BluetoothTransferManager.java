/*
 * Bridges the location SDK to a Bluetooth location transfer library. Business state changes and
 * location updates are both posted to ThreadDispatcher, where they become a state code or a string
 * map handed to the library manager held in transferManager. start sets transferManager and
 * context and then subscribes to BizManager; stop undoes this in reverse order, and posted tasks
 * that find transferManager null do nothing. getInstance returns a no-op subclass when ApolloProxy
 * reports the feature off. BluetoothLocationNotifier reads the listeners list to deliver
 * BluetoothLocation objects.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.IBTServiceInfoProvider;
import com.weltetor.loc.transfer.adapter.IBamaiLogInterface;
import com.weltetor.loc.transfer.adapter.ILocService;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothTransferManager implements BizStateListener, ILocService {

    /**
     * Both flags are read once, at class load, so later changes in ApolloProxy are not seen by
     * this class.
     */
    private static final boolean enableTransfer = ApolloProxy.getInstance().isStartBluetoothTransfer();
    private static final boolean startAtUserOff = ApolloProxy.getInstance().isStartBluetoothTransferAtUserOff();
    /**
     * May be null; onStateChanged then forwards states without the availability check.
     */
    private static final IBTServiceInfoProvider serviceInfoProvider = ServiceLoader.a(IBTServiceInfoProvider.class).a();

    /**
     * Elapsed-realtime stamp of the last location actually sent. It starts at 0, so the first
     * location passes once uptime exceeds 830 ms.
     */
    private long lastSendTime = 0;
    private Context context;

    private BTLocTransferManager transferManager;

    /**
     * Copy-on-write, so BluetoothLocationNotifier can iterate without locking while listeners are
     * added or removed.
     */
    CopyOnWriteArrayList<BluetoothLocationListener> listeners = new CopyOnWriteArrayList<BluetoothLocationListener>();

    private static class InstanceHolder {
        /**
         * The implementation is chosen once, on the first getInstance call, from the
         * enableTransfer flag.
         */
        final static BluetoothTransferManager instance = enableTransfer ? new BluetoothTransferManager() : new EmptyBluetoothTransferManagerWrapper();
    }

    public static BluetoothTransferManager getInstance() {
        LogHelper.logWithFlag("[Bluetooth] apollo : START_BLUETOOTH_TRANSFER = " + enableTransfer, true);
        return InstanceHolder.instance;
    }

    /**
     * transferManager is set before subscribing to BizManager, so state tasks posted after
     * subscription find a non-null manager.
     */
    public void start(Context context) {
        this.context = context;
        transferManager = BTLocTransferManager.a();
        transferManager.a(this);
        transferManager.a(new IBamaiLogInterface() {});
        transferManager.b();
        BizManager.getInstance().addStateListener(this);
    }

    /**
     * Call only after start: transferManager is dereferenced directly here. Unsubscribing first
     * stops new state tasks; tasks already queued see the null field and return.
     */
    public void stop() {
        BizManager.getInstance().removeStateListener(this);
        transferManager.b(this);
        transferManager.c();
        transferManager = null;
        context = null;
    }

    public synchronized void removeListener(BluetoothLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized so two concurrent adds of the same listener cannot both pass the contains
     * check.
     */
    public synchronized void addListener(BluetoothLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The state is mapped on the caller's thread, but forwarding happens on the dispatcher thread.
     * States without a code are dropped inside the task.
     */
    @Override
    public final void onStateChanged(BizState state, String param, String version) {
        final int stateCode = toBizStateCode(state);
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A local copy, so that a concurrent stop clearing the field cannot turn the null
                // check and the later call into different objects.
                final BTLocTransferManager manager = transferManager;
                if (manager == null) {
                    return;
                }
                if (stateCode == Integer.MIN_VALUE) {
                    return;
                }
                // When the provider reports itself available, the state is forwarded. When it is
                // unavailable, the state is forwarded only if startAtUserOff is set. A missing
                // provider or context skips this gate.
                if (serviceInfoProvider != null && context != null) {
                    boolean useDriverRecorderService = serviceInfoProvider.isAvailable();
                    if (useDriverRecorderService) {
                        LogHelper.logNormal("useDriverRecorderService: " + true);
                    } else {
                        LogHelper.logNormal("useDriverRecorderService: " + false);
                        if (!startAtUserOff) {
                            LogHelper.logNormal("START_BLUETOOTH_TRANSFER_AT_USER_OFF:" + startAtUserOff);
                            return;
                        }
                    }
                }
                manager.a(stateCode);
            }
        });
    }

    public void updateLocation(final DIDILocation location) {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The throttle runs on the dispatcher thread, next to sendLocation. For example,
                // after a send at 1000 ms, an update at 1500 is dropped (500 ≤ 830) and one at
                // 1900 goes out (900 > 830).
                long now = SystemClock.elapsedRealtime();
                if (now - lastSendTime > 830) {//限制发送频率
                    sendLocation(location);
                }
            }
        });
    }


    private void sendLocation(DIDILocation location) {
        // Each check returns silently. A location goes out only if the manager is started, the
        // location is valid, its coordinate type is 1, and its source has a known code.
        final BTLocTransferManager manager = transferManager;
        if (manager == null) {
            return;
        }
        if (location == null) {
            return;
        }
        if (!Utils.isValidDidiLocation(location)) {
            return;
        }
        if (location.getCoordinateType() != 1) {
            return;
        }

        //发送
        byte source = BluetoothLocation.sourceCode(location);
        if (source == -1) {
            return;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        // Coordinates and altitude are narrowed with Utils.doubleToFloat, and every value is sent
        // as its string form under a fixed key.
        data.put("lng", String.valueOf(Utils.doubleToFloat(location.getLongitude())));
        data.put("lat", String.valueOf(Utils.doubleToFloat(location.getLatitude())));
        data.put("source", String.valueOf(source));
        data.put("accuracy", String.valueOf(location.getAccuracy()));
        data.put("bearing", String.valueOf(location.getBearing()));
        data.put("speed", String.valueOf(location.getSpeed()));
        data.put("altitude", String.valueOf(Utils.doubleToFloat(location.getAltitude())));
        data.put("timestamp_loc", String.valueOf(location.getTime()));
        data.put("timestamp_mobile", String.valueOf(location.getLocalTime()));
        manager.a(1, data);
        // The stamp is updated only after a real send, so rejected locations do not delay the next
        // one.
        lastSendTime = SystemClock.elapsedRealtime();
    }

    public interface BluetoothLocationListener {
        void onBluetoothLocation(BluetoothLocation location);
    }

    /**
     * Seven states map to codes 0 to 6 in declaration order. Any other state yields
     * Integer.MIN_VALUE, which the posted task treats as "do not forward".
     */
    private int toBizStateCode(BizState state) {
        switch (state) {
            case USER_DRIVER_START_OFF: {
                return 0;
            }
            case USER_DRIVER_END_OFF: {
                return 1;
            }
            case ORDER_PICKUP: {
                return 2;
            }
            case ORDER_WAIT: {
                return 3;
            }
            case ORDER_ONTRIP: {
                return 4;
            }
            case ORDER_COMPLETE: {
                return 5;
            }
            case ORDER_CANCEL: {
                return 6;
            }
            default: {
                return Integer.MIN_VALUE;
            }
        }
    }

    /**
     * The subclass turns start, stop, updateLocation and the listener methods into no-ops.
     * onStateChanged is final and stays inherited, but its task returns early because
     * transferManager is never set. The listener list stays empty.
     */
    private static class EmptyBluetoothTransferManagerWrapper extends BluetoothTransferManager {
        @Override
        public final void updateLocation(final DIDILocation location) {

        }

        @Override
        public final void start(Context context) {

        }

        @Override
        public final void stop() {

        }

        @Override
        public final synchronized void removeListener(BluetoothLocationListener listener) {

        }

        @Override
        public final synchronized void addListener(BluetoothLocationListener listener) {

        }
    }

}
