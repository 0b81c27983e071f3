/*
 * Handles callbacks from the Huawei push SDK. A new or changed device token is stored and reported
 * to the message gateway, pass-through message bytes are turned into a string and handed to the
 * shared MessageDispatcher, and state and event callbacks are only logged. The static
 * dispatchPushIntent handles a notification click that arrives as an Intent whose data URI carries
 * the message in its query string, and passes that message on as a clicked message. Every
 * forwarded message is tagged with the HUAWEI_PUSH type name.
 */
package com.didi.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.manager.MessageDispatcher;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    /**
     * Key passed to PushWraperConfig to read and store the last Huawei token.
     */
    public static final String HW_KEY = "hw_key";
    private static Logger logger = LoggerFactory.getLogger("DiDiPush");

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        String oldToken = PushWraperConfig.getPushId(context, HW_KEY);
        logger.info("HuaWei onToken old token = " + oldToken);
        logger.info("HuaWei onToken token = " + token);
        // The token is stored and reported only when none was stored or it differs, so the same
        // token delivered again makes no gateway call.
        if (TextUtils.isEmpty(oldToken) || !oldToken.equals(token)) {
            PushWraperConfig.addPushId(context, HW_KEY, token);
            MsgGateRequest.connectAccount(context, new PushInfo("huawei_token", token));
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
        // new String decodes the bytes with the platform default charset, and the same decoding is
        // repeated for the dispatch below.
        logger.info("HuaWei onPushMsg msgBytes = " + new String(msgBytes));
        MessageDispatcher.getInstance().dispatchMessagePassThrough(context, new String(msgBytes), DPushType.HUAWEI_PUSH.getName());
        return super.onPushMsg(context, msgBytes, extras);
    }


    @Override
    public void onPushMsg(Context context, byte[] msgBytes, String customContent) {
        super.onPushMsg(context, msgBytes, customContent);
    }

    @Override
    public void onPushState(Context context, boolean state) {
        logger.info("HuaWei onPushState pushState = " + state);
        super.onPushState(context, state);
    }


    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        logger.info("HuaWei onEvent: " + event + " | " + extras);
    }


    static void dispatchPushIntent(final Context context, final Intent intent) {
        if (intent == null) return;

        logger.debug("HuaWei dispatchPushIntent intent: " + intent);

        Uri content = intent.getData();
        if (content == null) {
            return;
        }
        String message = null;
        String uriQuery = content.getEncodedQuery();
        /**
         * 只处理以message=开头的查询串，取其后的全部内容
         */
        if (uriQuery != null && uriQuery.startsWith("message=")) {
            // Example: the query message=abc%20d gives abc%20d. Everything after the prefix is
            // taken still URL-encoded, because getEncodedQuery returns the query undecoded.
            message = uriQuery.substring("message=".length());
            logger.info("HuaWei dispatchPushIntent message: " + message);
            if (TextUtils.isEmpty(message)) return;
            MessageDispatcher.getInstance().dispatchMessageClicked(context, message, DPushType.HUAWEI_PUSH.getName());
        }
    }
}
