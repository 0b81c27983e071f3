/*
 * Sends and receives location status changes as in-process local broadcasts under a single action,
 * carrying a type string and an int value as extras. One lazily created instance is shared. init
 * must run first, because registerReceiver, unregisterReceiver and sendStatus do nothing while no
 * LocalBroadcastManager exists.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class StatusBroadcastManager {

    public static StatusBroadcastManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class InstanceHolder {
        static final StatusBroadcastManager instance = new StatusBroadcastManager();
    }

    private StatusBroadcastManager() {
    }

    private Context context;
    private LocalBroadcastManager localBroadcastManager;

    public final void init(Context context) {
        // Once both fields are set, later calls keep the first context. A new context is accepted
        // only while one of them is still null.
        if (this.context == null || localBroadcastManager == null) {
            this.context = context;
            localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
        }
    }

    public final void registerReceiver(BroadcastReceiver receiver) {
        if (localBroadcastManager != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED");
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    public final void sendStatus(String type, int value) {
        if (localBroadcastManager != null) {
            // Receivers read the same two extra keys, and NavigationLocateHelper's receiver treats
            // a missing value as -1.
            Intent locationStatusIntent = new Intent("com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED");
            locationStatusIntent.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE", type);
            locationStatusIntent.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE", value);
            localBroadcastManager.sendBroadcast(locationStatusIntent);
        }
    }
}
