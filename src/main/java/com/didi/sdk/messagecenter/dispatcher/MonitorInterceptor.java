/*
 * Reports every push that enters the chain to three sinks and then always passes it on. First
 * comes a status upload to the message gateway, only when a message id is present. Then come
 * TrackUtil arrive, show or click events, and finally an Omega event with attributes built from
 * the JSON content. It sits first in the chain, so repeats that DistinctInterceptor later drops
 * are still reported.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.json.JSONObject;

/**
 * @Description 拦截器
 */
class MonitorInterceptor implements Interceptor {

    @Override
    public final void intercept(Chain chain) {
        Context context = chain.getContext();
        PushData data = chain.getData();
        reportEvent(context, data.content, data.pushType, data.action);
        // Reporting never stops the chain; the message continues whatever the reporting did.
        chain.proceed(data);
    }

    private void reportEvent(Context context, String content, String pushType,
                             ExternalMessage.Action action) {
        // The payload's message id drives both the gateway upload and the track events below.
        TrackUtil.TrackInfoPayLoad payLoad = TrackUtil.parsePayLoad(content);
        /* 上报服务器 */
        String messageId = payLoad.messageId;
        // Without a message id the server status upload is skipped, but tracking and Omega still
        // run.
        if (!TextUtils.isEmpty(messageId)) {
            // For an action outside the three cases the status stays 0 and is still uploaded.
            int status = 0;
            switch (action) {
                case NOTIFY_ARRIVE:
                    status = MessageStatus.NOTIFY_ARRIVE;
                    break;
                case PASS_THROUGH_ARRIVE:
                    status = MessageStatus.PASS_THROUGH_ARRIVE;
                    break;
                case CLICK:
                    status = MessageStatus.CLICK;
                    break;
            }
            MsgGateRequest.uploadBackToServer(context, status, messageId);
        }

        /* Track统计 */
        try {
            // Tracking and Omega sit in separate try blocks, so a failure in one does not skip the
            // other.
            TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
            trackInfo.messageId = messageId;
            trackInfo.content = content;
            trackInfo.payLoad = payLoad;
            switch (action) {
                case NOTIFY_ARRIVE:
                    TrackUtil.trackArrive(trackInfo);
                    // A notification arrival also counts as shown when notifications are enabled,
                    // with flag 1, as MessageNotificationManager does.
                    boolean notificationEnabled = NotificationManagerCompat.from(context)
                            .areNotificationsEnabled();
                    if (notificationEnabled) {
                        trackInfo.flag = 1;
                        TrackUtil.trackShow(trackInfo);
                    }
                    break;
                case PASS_THROUGH_ARRIVE:
                    TrackUtil.trackArrive(trackInfo);
                    break;
                case CLICK:
                    trackInfo.flag = 1;
                    TrackUtil.trackClick(trackInfo);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Omega统计 */
        try {
            // For an unmatched action the event id stays empty but is still sent.
            String omegaEventId = "";
            switch (action) {
                case NOTIFY_ARRIVE:
                    omegaEventId = OmegaConstant.PUSH_ARRIVE;
                    break;
                case PASS_THROUGH_ARRIVE:
                    omegaEventId = OmegaConstant.PUSH_THROUGH;
                    break;
                case CLICK:
                    omegaEventId = OmegaConstant.PUSH_CLICK;
                    break;
            }
            // Content that is not valid JSON makes the JSONObject constructor throw, and the Omega
            // event is then skipped.
            OmegaSDK.trackEvent(omegaEventId, "", TrackUtil.toOmegaAttrs(new JSONObject(content)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    interface OmegaConstant {
        String PUSH_THROUGH = "tone_p_x_push_message_through";
        String PUSH_ARRIVE = "tone_p_x_push_message_to";
        String PUSH_CLICK = "tone_p_x_push_message_ck";
    }

    interface MessageStatus {
        /**
         * 推送送达
         */
        int NOTIFY_ARRIVE = 2;
        /**
         * 透传送达
         */
        int PASS_THROUGH_ARRIVE = 3;
        /**
         * 推送点击
         */
        int CLICK = 4;
    }
}
