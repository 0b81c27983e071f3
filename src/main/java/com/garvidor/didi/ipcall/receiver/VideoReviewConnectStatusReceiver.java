/*
 * Maps video-review connection broadcasts, matched by exact action string, onto listener
 * callbacks, one callback per action. CALL_STATUS_CHANGED also unpacks status, tip and queue
 * number from the extras. Actions matching none of the six strings are ignored.
 */
package com.garvidor.didi.ipcall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class VideoReviewConnectStatusReceiver extends BroadcastReceiver {

    private ConnectStatusListener listener;

    public VideoReviewConnectStatusReceiver(ConnectStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, an empty action or an absent listener ends handling before any string
        // comparison.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || null== listener) {
            return;
        }

        if ("CONNECT_READY".equals(intent.getAction())) {
            listener.onConnectReady();

        } else if ("ON_HANGUP_BY_REMOTE".equals(intent.getAction())) {
            listener.onHangupByRemote();

        } else if ("DISCONNECTED_BY_ERROR".equals(intent.getAction())) {
            listener.onDisconnectedByError();

        } else if ("SWAP_CAMERA_BY_REMOTE".equals(intent.getAction())) {
            listener.onSwapCameraByRemote();

        } else if ("CALL_STATUS_CHANGED".equals(intent.getAction())){
            // Missing extras fall back to status -1, a null tip and queue number 0, so a bare
            // CALL_STATUS_CHANGED still reaches the listener.
            listener.onCallStatusChanged(intent.getIntExtra("extra_status", -1), intent.getStringExtra("extra_status_tip"), intent.getIntExtra("extra_queue_num", 0));

        } else if ("CUSTOMER_SERVICE_CALL_IN".equals(intent.getAction())) {
            listener.onCustomerServiceCallIn();
        }
    }

    public interface ConnectStatusListener {

        void onConnectReady();

        void onCallStatusChanged(int status, String statusTip, int queueNum);

        void onHangupByRemote();

        void onDisconnectedByError();

        void onSwapCameraByRemote();

        void onCustomerServiceCallIn();
    }
}
