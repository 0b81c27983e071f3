/*
 * Delivers navigation-mode location fixes and status broadcasts to a single DIDILocationListener,
 * always on the callback thread from ThreadDispatcher. One process-wide instance is created
 * lazily, and its constructor initialises StatusBroadcastManager so status intents can flow. Fixes
 * enter through locationUpdateListener, where they are checked and cloned. They may then update
 * DIDILocationManagerImpl's shared latest location before going to whatever listener getListener
 * returns. The inertialEnabled flag decides whether inertial fixes count as the latest location or
 * are handed to the map track extra-data provider.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

class NavigationLocateHelper
{
    private final Context context;
    private final StatusBroadcastManager statusManager;

    private volatile boolean ready = false;
    private static volatile NavigationLocateHelper instance = null;

    private DIDILocationListener listener;

    /**定位状态变化的广播，转发给监听者*/
    private BroadcastReceiver statusReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, final Intent intent)
        {
            // The work goes to the callback dispatcher so listeners hear status on the same thread
            // as locations. A missing value extra arrives as -1, and the description is always
            // empty.
            ThreadDispatcher dispatcher = ThreadDispatcher.getCallbackDispatcher();
            dispatcher.post(new Runnable()
            {

                @Override
                public void run()
                {
                    DIDILocationListener listeners = getListener();
                    if (listeners != null)
                    {
                        listeners.onStatusUpdate(intent.getStringExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE"),
                                intent.getIntExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE", -1), "");
                    }
                }
            });

        }
    };

    /**
     * Synchronized so the callback thread sees the latest listener assignment. It may return null,
     * which makes both callbacks skip delivery.
     */
    final synchronized DIDILocationListener getListener()
    {
        return this.listener;
    }

    /**
     * Double-checked locking over the volatile instance. The context from the first call is kept,
     * and contexts passed later are ignored.
     */
    public static NavigationLocateHelper getInstance(Context context)
    {
        if (null == instance) {
            synchronized (NavigationLocateHelper.class)
            {
                if (null == instance) {
                    instance = new NavigationLocateHelper(context);
                }
            }
        }
        return instance;
    }

    private NavigationLocateHelper(Context context)
    {
        this.context = context;
        statusManager = StatusBroadcastManager.getInstance();
        statusManager.init(context);
    }

    public final boolean isReady()
    {
        return ready;
    }

    /**
     * When false, inertial (SOURCE_FLP_INERTIAL) fixes still reach the listener but do not replace
     * the shared latest location.
     */
    boolean inertialEnabled = false;

    private LocationUpdateInternalListener locationUpdateListener = new LocationUpdateInternalListener()
    {
        private long lastReportTime = 0;

        @Override
        public final void onLocationUpdated(final DIDILocation location, long locationTimeInMillis)
        {
            // Invalid fixes are dropped before any thread hop, so neither the listener nor the
            // first-fix log sees them.
            if (!Utils.isValidDidiLocation(location))
            {
                return;
            }
            // The clone, not the incoming object, is what the listener and the extra-data provider
            // receive.
            final DIDILocation copy = DIDILocation.cloneFrom(location);
            ThreadDispatcher dispatcher = ThreadDispatcher.getCallbackDispatcher();
            dispatcher.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Replaces the shared latest location only when it is empty or older by local
                    // time. For example, a stored local time of 5000 and an incoming 4990 leaves
                    // it unchanged. An inertial fix is accepted only while inertialEnabled is set.
                    if ((DIDILocationManagerImpl.latestLocation == null || location.getLocalTime() > DIDILocationManagerImpl.latestLocation.getLocalTime()) && (!DIDILocation.SOURCE_FLP_INERTIAL.equals(location.getSource()) || inertialEnabled))
                    {
                        DIDILocationManagerImpl.updateLatestLocation(location, "navi");
                    }

                    DIDILocationListener listener = getListener();
                    if (listener != null)
                    {
                        // Elapsed realtime is read before onLocation runs and then becomes
                        // lastReportTime, so the tracked gap spans successive callbacks. The first
                        // delivery reports a previous time of 0.
                        long currentTime = SystemClock.elapsedRealtime();
                        listener.onLocation(copy);
                        OmegaUtils.trackLocationCallback("v2", copy, currentTime, lastReportTime, true);
                        lastReportTime = currentTime;
                    }
                }
            });

            // Runs on the calling thread, not the dispatcher, and only for inertial fixes while
            // inertial mode is off.
            if (!inertialEnabled && DIDILocation.SOURCE_FLP_INERTIAL.equals(copy.getSource())) {
                MapTrackExtraDataProvider.getInstance().setExtraData(4098, copy);
            }

            // Only the first valid fix is logged.
            if (!firstFixReceived)
            {
                LogHelper.log("receive loc for nav:" + location.getSource());
                firstFixReceived = true;
            }
        }

        // Errors are dropped here, and the listener is not told.
        @Override
        public final void onLocationError(ErrInfo error, long locationTimeInMillis)
        {
        }
    };


    boolean firstFixReceived = false;
}
