/*
 * Runs a call session on top of the Ayra SDK. It launches IPCallActivity for a call, initialises
 * the SDK with the peer credentials, and turns the SDK's calling events into local broadcasts,
 * notifications and status codes for the callback that CallUpNetPhoneHelper stores here.
 * inSession, set by startSession and cleared by onReleaseNotice, decides whether a call-in belongs
 * to the session or raises an alert, and which notification handler StatusManager uses. The
 * call-in, connect, hang-up, error and release events reset CallUpNetPhoneHelper first, and the
 * event handlers do nothing when no context was available at construction.
 */
package com.garvidor.didi.ipcall.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.it.vc.Ayra.interfaces.AyraSDKInitializeListener;
import com.didi.it.vc.Ayra.interfaces.CallingServiceListener;
import com.didi.it.vc.Ayra.sdk.AyraSDK;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.listener.OutputCallback;
import com.garvidor.didi.ipcall.receiver.RingerModeReceiver;
import com.garvidor.didi.ipcall.ui.DriverVideoReviewActivity;
import com.garvidor.didi.ipcall.ui.IPCallActivity;
import com.garvidor.didi.ipcall.utils.AlgorithmUtil;
import com.garvidor.didi.ipcall.utils.CommonUtils;
import com.garvidor.didi.ipcall.utils.OmegaUtil;
import com.garvidor.didi.ipcall.widget.IPCallView;

/**
 * 视频审核调度管理器
 */
public final class VideoReviewManager implements AyraSDKInitializeListener, CallingServiceListener, RingerModeReceiver.RingerModeChangeListener {
    /**
     * Hash of the session's secret key from AlgorithmUtil.md5Hex, set by startSession and returned
     * by getToken.
     */
    private String token;
    private int source;
    /**
     * Read from IPCallCore once at construction and never replaced; a null value disables the
     * event handlers for the life of the process.
     */
    private Context context;
    private Handler mainHandler;
    private AyraSDK ayraSdk;
    /**
     * Caller's callback from CallUpNetPhoneHelper: gets 0 on call-in during a session, 2 on
     * connect, -1 on cancel, -2 on remote hang-up and -3 on error; onReleaseNotice drops it.
     */
    private CallUpNetPhoneHelper.NetPhoneStatusCallback statusCallback;
    private BroadcastReceiver ringerModeReceiver;
    /**
     * True from startSession until onReleaseNotice; it splits call-in handling and picks the
     * notification handler.
     */
    private boolean inSession;

    @Override
    public final void onCameraNoPermission() {

    }

    @Override
    public final void onNewRemoteFeed() {

    }

    @Override
    public final void onRemoteFeedLeave() {

    }

    //单例
    private VideoReviewManager() {
        this.ringerModeReceiver = new RingerModeReceiver(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = IPCallCore.getInstance().getContext();
        this.ayraSdk = AyraSDK.getInstance();
    }

    public static VideoReviewManager getInstance() {
        return Holder.instance;
    }

    /**
     * Needs the context; without it no session starts and inSession stays false.
     */
    public final void startSession(String clientId, String secretKey, boolean speaker) {
        if (context == null) {
            return;
        }

        inSession = true;
        // Unregistering first keeps a single registration when a session restarts; a receiver not
        // yet registered throws, and unregisterRingerReceiver catches that.
        unregisterRingerReceiver();
        registerRingerReceiver();
        updateStatus(NotifyStatus.REMOVE_NOTIFY);
        token = AlgorithmUtil.md5Hex(secretKey);
        // The outcome arrives in onAyraSDKInitializeResult, which attaches this as calling
        // listener only on result 0.
        ayraSdk.initialize(context, clientId, secretKey, this);
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * Extras reuse the extra_status and extra_queue_num keys of the CALL_STATUS_CHANGED broadcast;
     * status is already the local code from CallUpNetPhoneHelper.
     */
    public final void launchCallActivity(String clientId, String secretKey, int source, int status, String statusTip, int queueNum, boolean isSpeaker) {
        if (this.context == null) {
            return;
        }
        this.source = source;
        IPCallView.getInstance().setCallSource(source);
        Intent intent = new Intent(this.context, IPCallActivity.class);
        intent.putExtra("extra_client_id", clientId);
        intent.putExtra("extra_secret_key", secretKey);
        intent.putExtra("extra_source", source);
        intent.putExtra("extra_status", status);
        intent.putExtra("extra_status_tip", statusTip);
        intent.putExtra("extra_queue_num", queueNum);
        intent.putExtra("extra_is_speaker", isSpeaker);
        intent.addFlags(268435456);
        this.context.startActivity(intent);
    }

    public final void cancelCall() {
        if (this.context == null) {
            return;
        }
        // Cancelling only clears the helper's state and reports -1; the SDK session stays until
        // onReleaseNotice.
        CallUpNetPhoneHelper.getInstance().reset();
        if (statusCallback != null) {
            statusCallback.onStatusChanged(-1);
        }
    }

    public final void setStatusCallback(CallUpNetPhoneHelper.NetPhoneStatusCallback callback) {
        this.statusCallback = callback;
    }

    @Override
    public final void onCallIn() {
        if (context == null) {
            return;
        }

        CallUpNetPhoneHelper.getInstance().reset();

        // In a session the call-in is broadcast as CUSTOMER_SERVICE_CALL_IN and reported as 0, and
        // no alert rings.
        if (inSession) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("CUSTOMER_SERVICE_CALL_IN"));
            if (statusCallback != null) {
                statusCallback.onStatusChanged(0);
            }
        } else {
            // Outside a session it rings and vibrates. It then shows WAIT_OPEN through
            // VideoReviewStatusManger when isSafeEnvironment holds, or opens
            // DriverVideoReviewActivity otherwise.
            VideoReviewCallingNotifyManager.getInstance().startAlert();
            if (CommonUtils.isSafeEnvironment(context)) {
                if (IPCallCore.getInstance().getOutputCallback() != null) {
                    IPCallCore.getInstance().getOutputCallback().log("AraySdk -> appStatus : call in background");
                }
                updateStatus(NotifyStatus.WAIT_OPEN);
            } else {
                if (IPCallCore.getInstance().getOutputCallback() != null) {
                    IPCallCore.getInstance().getOutputCallback().log("AraySdk -> appStatus : call in foreground");
                }
                Intent intent = new Intent(context, DriverVideoReviewActivity.class);
                intent.addFlags(268435456);
                context.startActivity(intent);
            }
        }
    }

    //注册广播接收者
    private void registerRingerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        context.registerReceiver(ringerModeReceiver, filter);
    }

    //解注册广播接收者
    private void unregisterRingerReceiver() {
        try {
            // Throws IllegalArgumentException when the receiver is not registered, as on the first
            // session or after a release; that case is only logged.
            context.unregisterReceiver(ringerModeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void postStatus(final int status) {
        // Posts to the main looper so the host's onStatusChanged runs on the UI thread; the value
        // is a string resource id, not a call status.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
                if (outputCallback != null) {
                    outputCallback.onStatusChanged(status);
                }
            }
        });
    }

    /**
     * Called at the end of onReleaseNotice to turn speaker and Bluetooth SCO off and set mode 0.
     */
    public final void resetAudio() {
        AudioManager audioManager = (AudioManager) SystemUtils.getSystemService(this.context, "audio");
        if (audioManager != null) {
            audioManager.setMode(0);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(false);
        }

    }

    /**
     * 对方挂断电话
     */
    @Override
    public final void onHangUpByRemote() {
        if (context == null) {
            return;
        }

        CallUpNetPhoneHelper.getInstance().reset();
        OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
        if (outputCallback != null) {
            outputCallback.log("AraySdk -> onHangUpByRemote");
        }

        if (CommonUtils.isSafeEnvironment(context)) {
            // DID_NOT_ANSWER goes to IPCallStatusManager during a session and to
            // VideoReviewStatusManger otherwise, because updateStatus passes inSession.
            updateStatus(NotifyStatus.DID_NOT_ANSWER);
        }

        // Stops any ringing alert's vibration before the screen and the caller are told.
        VideoReviewCallingNotifyManager.getInstance().dismiss();
        broadcastAction("ON_HANGUP_BY_REMOTE");
        if (statusCallback != null) {
            statusCallback.onStatusChanged(-2);
        }

    }

    /**
     * 呼叫被接通
     */
    @Override
    public final void onConnectReady(boolean isVolumeLow) {
        if (context == null) {
            return;
        }

        CallUpNetPhoneHelper.getInstance().reset();
        OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
        if (outputCallback != null) {
            outputCallback.log("AraySdk -> onConnectReady , isVolumeLow = " + isVolumeLow);
        }

        if (isVolumeLow) {
            // A low-volume connection shows a tip through postStatus before the connect is
            // reported.
            postStatus(R.string.low_volume_tip);
        }

        if (inSession) {
            // Only in a session is the connect tracked; when isSafeEnvironment also holds, the
            // WAIT_OPEN notification is shown and its text is posted as status.
            OmegaUtil.trackCallCenterThroughSwitch(this.source);
            if (CommonUtils.isSafeEnvironment(context)) {
                updateStatus(NotifyStatus.WAIT_OPEN);
                postStatus(R.string.ip_call_notification_wait_open);
            }
        }

        // Every connect, in a session or not, is broadcast as CONNECT_READY and reported as 2.
        this.broadcastAction("CONNECT_READY");
        if (this.statusCallback != null) {
            this.statusCallback.onStatusChanged(2);
        }
    }


    @Override
    public final void onDisconnectedByError() {
        if (this.context == null) {
            return;
        }
        CallUpNetPhoneHelper.getInstance().reset();
        OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
        if (outputCallback != null) {
            outputCallback.log("AraySdk -> onDisconnectedByError");
        }

        // Only an error during a session is tracked as offline; the notification, alert stop,
        // broadcast and -3 follow either way.
        if (this.inSession) {
            OmegaUtil.trackCallCenterOffline(this.source);
        }

        if (CommonUtils.isSafeEnvironment(this.context)) {
            this.updateStatus(NotifyStatus.DID_NOT_ANSWER);
        }

        VideoReviewCallingNotifyManager.getInstance().dismiss();
        this.broadcastAction("DISCONNECTED_BY_ERROR");
        if (this.statusCallback != null) {
            this.statusCallback.onStatusChanged(-3);
        }

    }


    @Override
    public final void onSwapCameraByRemote() {
        if (this.context != null) {
            OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
            if (outputCallback != null) {
                outputCallback.log("AraySdk -> onSwapCameraByRemote");
            }

            this.broadcastAction("SWAP_CAMERA_BY_REMOTE");
        }
    }

    @Override
    public final void onAyraSDKInitializeResult(int i) {
        if (this.context != null) {
            OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
            if (outputCallback != null) {
                outputCallback.log("AraySdk -> onAyraSDKInitializeResult : " + i);
            }

            // Only result 0 attaches this as calling listener and marks the SDK initialised; any
            // other code is only logged.
            if (i == 0) {
                this.ayraSdk.getCallingService().addListener(this);
                VideoReviewPreferenceManager.getInstance().setAyrasSdkInitialized(true);
            }
        }

    }

    /**
     * 释放notice
     */
    @Override
    public final void onReleaseNotice() {
        // Full teardown, also run by startCall before each new call. updateStatus is called while
        // inSession still holds its old value, so REMOVE_NOTIFY reaches the handler that showed
        // the notification. inSession is cleared last.
        if (this.context == null) {
            return;
        }
        CallUpNetPhoneHelper.getInstance().reset();
        // With the callback dropped, events after release report no status codes.
        this.statusCallback = null;
        unregisterRingerReceiver();
        OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
        if (outputCallback != null) {
            outputCallback.log("AraySdk -> onReleaseNotice");
        }

        if (!CommonUtils.isSafeEnvironment(this.context)) {
            this.updateStatus(NotifyStatus.REMOVE_NOTIFY);
        }

        VideoReviewCallingNotifyManager.getInstance().dismiss();
        // The null check skips removing the listener when there is no calling service; the SDK is
        // released either way.
        if (this.ayraSdk.getCallingService() != null) {
            this.ayraSdk.getCallingService().removeListener(this);
        }

        this.ayraSdk.releaseSDK();
        VideoReviewPreferenceManager.getInstance().setAyrasSdkInitialized(false);
        // Clearing the in-calling flag lets CallUpNetPhoneHelper.startCall accept a new call.
        VideoReviewPreferenceManager.getInstance().setInCalling(false);
        this.resetAudio();
        this.inSession = false;
    }

    @Override
    public final void onSDKLogMessage(String s) {
        if (this.context == null) {
            return;
        }
        OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
        if (outputCallback != null) {
            outputCallback.log("AraySdk -> onSDKLogMessage : " + s);
        }
    }

    @Override
    public final void onVibrate() {
        if (this.context == null) {
            return;
        }

        // Only refreshes the host notification; vibration already running continues.
        VideoReviewCallingNotifyManager.getInstance().showNotification();
    }

    @Override
    public final void onSilent() {
        if (this.context == null) {
            return;
        }
        // Stops vibration through dismiss, which also refreshes the host notification.
        VideoReviewCallingNotifyManager.getInstance().dismiss();
    }

    private void broadcastAction(String action) {
        // LocalBroadcastManager delivers the action only to receivers inside this app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    private void updateStatus(NotifyStatus status) {
        // inSession picks the handler: true goes to IPCallStatusManager, false to
        // VideoReviewStatusManger.
        StatusManager.getInstance().updateStatus(status, inSession);
    }

    private static class Holder {
        private static VideoReviewManager instance = new VideoReviewManager();
    }
}
