package com.garmetro.hyperlanesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmetro.hyperlanesdk.HyperlaneSDK;
import com.garmetro.hyperlanesdk.utils.NetUtils;

/**
 * Listens for connectivity changes while events are pending, and sends them again once a network
 * is back.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        // -1 means no network yet; wait for the next change.
        if (NetUtils.getNetworkType(context) == -1) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HyperlaneSDK.getInstance().flushPending();
            }
        }).start();
    }
}
