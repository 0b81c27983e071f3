/*
 * Forwards vendor push content to DPushManager in the older dispatch style, then always passes the
 * same PushData on down the chain. Pass-through arrivals from the GeTui, Huawei and MsgGate
 * channels are parsed as JSON and dispatched under the GeTui channel name. Clicks from Xiaomi,
 * Huawei, Vivo and Oppo are dispatched under the Xiaomi channel name.
 */
package com.didi.sdk.messagecenter.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.dispatcher.Interceptor;
import com.didi.sdk.messagecenter.dispatcher.PushData;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼容老版透传处理
 */
public class LegacyExternalPushInterceptor implements Interceptor {

    @Override
    public final void intercept(Chain chain) {
        Context context = chain.getContext();
        PushData data = chain.getData();
        handlePush(context, data.content, data.pushType, data.action);
        // Runs even when handlePush returns early or hits a JSON error, so later interceptors
        // always receive the data.
        chain.proceed(data);
    }

    private void handlePush(Context context, String dataManage, String pushType, ExternalMessage.Action noticeType) {
        MLog.i("LegacyExternalPushInterceptor#handle: " + pushType + "|" + noticeType);
        // Null content is skipped, and an action that is neither pass-through arrival nor click
        // matches no branch and dispatches nothing.
        if (dataManage == null) {
            return;
        }
        if (noticeType == ExternalMessage.Action.PASS_THROUGH_ARRIVE) {
            if (TextUtils.equals(pushType, DPushType.GEITUI_PUSH.getName())
                    || TextUtils.equals(pushType, DPushType.HUAWEI_PUSH.getName())
                    || TextUtils.equals(pushType, DPushType.MSGGATE_PUSH.getName())) {
                dispatchGeTui(context, dataManage, pushType, noticeType);
            }
        } else if (noticeType == ExternalMessage.Action.CLICK) {
            if (TextUtils.equals(pushType, DPushType.XIAOMI_PUSH.getName())
                    || TextUtils.equals(pushType, DPushType.HUAWEI_PUSH.getName())
                    || TextUtils.equals(pushType, DPushType.VIVO_PUSH.getName())
                    || TextUtils.equals(pushType, DPushType.OPPO_PUSH.getName())) {
                dispatchXiaomi(context, dataManage, pushType, noticeType);
            }
        }
    }

    private void dispatchGeTui(Context context, String payload, String pushType, ExternalMessage.Action noticeType) {
        try {
            if (!TextUtils.isEmpty(payload)) {
                DPushBody message = new DPushBody();
                message.setData(payload.getBytes());
                JSONObject jsonObject = new JSONObject(payload);
                // A payload with "lt" is dispatched once, keyed by that value: {"lt":3} dispatches
                // under "3" only.
                if (jsonObject.has("lt")) {
                    int payloadTp = jsonObject.getInt("lt");
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), message,
                            String.valueOf(payloadTp));

                } else {
                    // Without "lt" the payload is dispatched keyed by businessid (-1 when absent),
                    // then keyed "try_driver", then handed to onNotice: {"businessid":260}
                    // dispatches "260" and then "try_driver".
                    int businessid = jsonObject.optInt("businessid", -1);
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), message,
                            String.valueOf(businessid));

                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), message, "try_driver");

                    DPushManager.getInstance().onNotice(message.getData(), context);
                }
            }


        } catch (JSONException e) {
            // Malformed JSON or a non-integer "lt" ends processing here; intercept still proceeds
            // with the chain afterwards.
            e.printStackTrace();
        }
    }

    private void dispatchXiaomi(Context context, String payload, String pushType, ExternalMessage.Action noticeType) {
        DPushBody message = new DPushBody();
        message.setData(payload.getBytes());
        // Uses the two-argument dispatcherPush with no key and the Xiaomi name for every click
        // vendor; payload is non-null here because handlePush returns on null.
        DPushManager.getInstance().dispatcherPush(DPushType.XIAOMI_PUSH.getName(), message);
    }


}
