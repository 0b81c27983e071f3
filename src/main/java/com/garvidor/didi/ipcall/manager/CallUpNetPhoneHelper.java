/*
 * Starts a network voice call and keeps its client-side state in one process-wide instance.
 * startCall releases any previous session and then sends status -1 through sendStatus, which
 * broadcasts the mapped status and posts an "audio/call" request through the host's
 * NetworkRequestCallback. Each server reply re-enters sendStatus without a new request, and the
 * first reply with status 1 or 2 and both peer credentials launches the call screen. Any failure
 * resets the state and reports -3 to the caller's callback.
 */
package com.garvidor.didi.ipcall.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvidor.didi.ipcall.listener.ResponseListener;
import com.garvidor.didi.ipcall.nmodel.NAudioCallData;
import com.garvidor.didi.ipcall.nmodel.NAudioCallResponse;
import com.garvidor.didi.ipcall.utils.OmegaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 唤起网络电话辅助类
 */

public final class CallUpNetPhoneHelper {
    /**
     * Requests are posted to the main looper; reset removes any still queued, so a reset before
     * the runnable runs drops that request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once the call screen is launched, so later replies with status 1 or 2 only broadcast;
     * cleared by reset.
     */
    private boolean callStarted;
    /**
     * Set by each sendStatus pass that has a context, and checked by startCall; only reset clears
     * it.
     */
    private boolean inCall;
    int sourceType;

    //单例
    private CallUpNetPhoneHelper() {
    }

    public static final CallUpNetPhoneHelper getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        static final CallUpNetPhoneHelper instance = new CallUpNetPhoneHelper();
    }

    /**
     * 开始请求
     *
     * @param sourceType   来源类型
     * @param extendParams 自定义参数
     * @param callback     呼叫状态回调
     */
    public final void startCall(@IPCallMgr.SourceType int sourceType,
                                String extendParams,
                                final NetPhoneStatusCallback callback) {
        // A second start is ignored both while this helper is busy and while the stored in-calling
        // flag is set.
        if (inCall || VideoReviewPreferenceManager.getInstance().isInCalling(false)) {
            return;
        }
        // Tears down any earlier SDK session first; when VideoReviewManager has a context, that
        // path also calls reset, clearing inCall, callStarted and queued requests.
        VideoReviewManager.getInstance().onReleaseNotice();
        this.sourceType = sourceType;
        // The opening send uses interrupt 1 and status -1, which broadcasts -1 and cannot launch
        // the call screen, since only 1 and 2 do.
        sendStatus(true, 1, extendParams, -1, null, null, 0, 0L, null, null, callback);
    }

    public final void reset() {
        this.inCall = false;
        this.callStarted = false;
        this.handler.removeCallbacksAndMessages(null);
    }

    //发送客服电话给服务器
    final void sendStatus(final boolean sendStatus,
                          final int interrupt,
                          final String extendParams,
                          final int status,
                          NAudioCallData.NAudioCallDataTip tip,
                          String tipDesc,
                          int queueNum,
                          long queueTime,
                          String clientId,
                          String secretKey,
                          final NetPhoneStatusCallback callback) {
        if (IPCallCore.getInstance().getContext() == null) {
            return;
        }
        this.inCall = true;

        // Each pass, the opening one and every server reply, broadcasts the mapped status locally
        // with tip null and queue number 0.
        LocalBroadcastManager.getInstance(IPCallCore.getInstance().getContext())
                .sendBroadcast(new Intent("CALL_STATUS_CHANGED")
                .putExtra("extra_status", this.toStatusCode(status, false))
                .putExtra("extra_status_tip", (String) null)
                .putExtra("extra_queue_num", 0));

        // Example: replies 1 then 2 launch the screen with local status 1 on the first, and only
        // broadcast 0 on the second.
        if (!this.callStarted && (status == 1 || status == 2)) {

            // A status of 1 or 2 without both peer credentials counts as failure: the state is
            // reset and -3 reported.
            if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(secretKey)) {
                this.reset();
                if (callback != null) {
                    callback.onStatusChanged(-3);
                }
                return;
            }

            if (status == 1) {
                OmegaUtil.trackLineNumSwitch(sourceType, 0);
            }

            // VideoReviewManager keeps this callback and reports later call events through it: 2
            // on connect, -2 on remote hang-up, -3 on error, -1 on cancel.
            VideoReviewManager.getInstance()
                    .setStatusCallback(callback);
            // The persisted flag keeps startCall refusing even after reset clears inCall, until
            // VideoReviewManager.onReleaseNotice clears it.
            VideoReviewPreferenceManager.getInstance().setInCalling(true);
            VideoReviewManager.getInstance()
                    .launchCallActivity(clientId, secretKey,
                            sourceType,
                            toStatusCode(status, false),
                            tipDesc,
                            queueNum,
                            true);

            callStarted = true;
        }
        // A status read from the server's reply is not sent back.
        if (!sendStatus) {
            return;
        }
        // Posting with zero delay runs the request on the main looper after this method returns,
        // and lets reset cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (IPCallCore.getInstance().getNetworkRequestCallback() == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("interrupt", interrupt);
                params.put("status", status);
                params.put("bizType", 0);
                if (!TextUtils.isEmpty(extendParams)) {
                    params.put("extendParams", extendParams);
                }

                IPCallCore.getInstance().getNetworkRequestCallback().request("audio/call", params, new ResponseListener<NAudioCallResponse>() {
                    @Override
                    public void onSuccess(NAudioCallResponse response) {
                        // A missing reply or missing data goes to onFail. Otherwise the reply's
                        // status, tip, queue and peer credentials re-enter sendStatus with
                        // sendStatus false, so they are broadcast and may launch the screen but
                        // start no new request.
                        NAudioCallData data = response == null ? null : response.mData;
                        if (data == null) {
                            onFail(null);
                            return;
                        }
                        // The reply's status, tip and peer credentials drive the call screen.
                        sendStatus(false, interrupt, extendParams, data.mStatus, data.mTip, data.mStatusTip,
                                data.mQueueNum, data.mTimestamp, data.mPeerClientId, data.mPeerSecretKey, callback);
                    }

                    @Override
                    public void onFail(Exception e) {
                        reset();
                        if (callback != null) {
                            callback.onStatusChanged(-3);
                        }
                    }
                });
            }
        }, 0L);
    }

    /**
     * Maps a server status to the local code: -1 stays -1, 0 becomes -4, 1 stays 1, 2 becomes 0,
     * and anything else becomes -3.
     */
    private int toStatusCode(int status, boolean flag) {
        int code;
        switch(status) {
            case -1:
                code = -1;
                break;
            case 0:
                code = -4;
                break;
            case 1:
                code = 1;
                break;
            case 2:
                code = 0;
                break;
            default:
                code = -3;
        }

        return code;
    }

    public interface NetPhoneStatusCallback {
        void onStatusChanged(int status);
    }
}
