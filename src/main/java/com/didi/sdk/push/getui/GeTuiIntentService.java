/*
 * Handles callbacks from the GeTui SDK service. Pass-through payloads and notification arrivals
 * and clicks go to the shared MessageDispatcher tagged with the GEITUI_PUSH type name, and a
 * changed client id is stored under getui_key and uploaded. Null or empty payloads and contents
 * are dropped before dispatch. The pid, online-state and command-result callbacks only log.
 */
package com.didi.sdk.push.getui;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.PushWraperConfig;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.http.UploadPushId;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.manager.MessageDispatcher;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiIntentService extends GTIntentService {

    private Logger logger = LoggerFactory.getLogger("DiDiPush");

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        logger.info("GeTui onReceiveServicePid " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) return;
        // The payload is decoded with the platform default charset, and a zero-length payload
        // becomes an empty string that is dropped on the next line.
        String content = new String(payload);
        if (TextUtils.isEmpty(content)) return;
        logger.info("GeTui onReceiveMessageData: " + content);
        MessageDispatcher.getInstance().dispatchMessagePassThrough(context, content, DPushType.GEITUI_PUSH.getName());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        String oldCid = PushWraperConfig.getPushId(context, "getui_key");
        String newCid = PushManager.getInstance().getClientid(context);
        logger.info("GeTui onReceiveClientId oldCid: " + oldCid);
        logger.info("GeTui onReceiveClientId newCid: " + newCid);
        // The id is stored and uploaded only when none was stored or the id from PushManager
        // differs, so repeated callbacks with the same id send nothing.
        if (TextUtils.isEmpty(oldCid) || !oldCid.equals(newCid)) {
            PushWraperConfig.addPushId(context, "getui_key", newCid);
            UploadPushId.connectAccount(context, new PushInfo("cid", newCid));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        logger.info("GeTui onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        logger.info("GeTui onReceiveCommandResult");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // A null message or empty content is dropped. The text dispatched is the message's
        // toString, while only getContent is logged.
        if (msg == null || TextUtils.isEmpty(msg.getContent())) return;
        logger.info("GeTui onNotificationMessageArrived: " + msg.getContent());
        MessageDispatcher.getInstance().dispatchMessageArrived(context, msg.toString(), DPushType.GEITUI_PUSH.getName());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Unlike arrival, a click passes the content string itself to dispatchMessageClicked.
        if (msg == null || TextUtils.isEmpty(msg.getContent())) return;
        logger.info("GeTui onNotificationMessageClicked: " + msg.getContent());
        MessageDispatcher.getInstance().dispatchMessageClicked(context, msg.getContent(), DPushType.GEITUI_PUSH.getName());
    }
}
