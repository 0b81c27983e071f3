/*
 * Handles the intent launched by tapping a push notification. It reads the JSON stored under
 * push_data, reports the message id to the server and records a click with TrackUtil. It then
 * parses the JSON into a NotificationModel and lets NotificationProcessor open the linked page.
 */
package com.zenvinia.sdk.push.getui.handle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.util.SingletonHolder;
import com.zenvinia.sdk.push.NotificationModel;
import com.zenvinia.sdk.push.getui.NotificationProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class GPushRedirectImp implements GPushRedirect {
    private GPushRedirectImp(){
    }

    public static GPushRedirectImp getInstance() {
        return SingletonHolder.getInstance(GPushRedirectImp.class);
    }

    /**
     * 推送处理
     */
    public final void handlePushIntent(Intent intent, Activity activity) {
        // A null intent, missing extras or an empty push_data value means no upload, tracking or
        // navigation happens.
        if (intent != null && intent.getExtras() != null) {
            String pushData = intent.getExtras().getString("push_data");
            if (TextUtils.isEmpty(pushData)) {
                return;
            }
            String messageId = TrackUtil.getMessageId(pushData);
            // The server upload with code 4 runs only when a message id was extracted, but the
            // click is tracked either way.
            if (!TextUtils.isEmpty(messageId)) {
                MsgGateRequest.uploadBackToServer(
                        activity.getApplicationContext(), 4, messageId);
            }
            TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
            trackInfo.messageId = messageId;
            trackInfo.content = pushData;
            trackInfo.pushType = 1;
            TrackUtil.trackClick(trackInfo);
            JSONObject jsonObject;
            try {
                // Parsing comes after tracking, so a malformed payload still counts as a click but
                // opens nothing.
                jsonObject = new JSONObject(pushData);
                final NotificationModel model = new NotificationModel(jsonObject);
                NotificationProcessor.getInstance().processNotification(activity, model);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
