/*
 * Broadcasts location status changes inside the app process through LocalBroadcastManager, using
 * one fixed action for both sending and receiving. The lazily created singleton must be given a
 * context by init() first; until then, registering, unregistering and sending are silently
 * ignored. Each broadcast carries a status type string and an integer value as extras.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class StatusBroadcastManager {

    private LocalBroadcastManager localBroadcastManager;

    private Context context;

    private static class InstanceHolder {
        static final StatusBroadcastManager instance = new StatusBroadcastManager();
    }

    private StatusBroadcastManager() {
    }

    public static StatusBroadcastManager getInstance() {
        return InstanceHolder.instance;
    }

    public final void init(Context context) {

        // Only the first call takes effect; later calls with another context are ignored.
        if (this.context == null || localBroadcastManager == null) {

            this.context = context;
            localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
        }
    }

    public final void registerReceiver(BroadcastReceiver broadcastReceiver) {

        if (localBroadcastManager != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED");
            localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public final void unregisterReceiver(BroadcastReceiver broadcastReceiver) {

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Receivers registered through registerReceiver get this intent and read both extras by the
     * keys used here.
     */
    public final void sendStatus(String statusType, int status) {

        if (localBroadcastManager != null) {
            Intent intent = new Intent("com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED");
            intent.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE", statusType);
            intent.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE", status);
            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
