/*
 * Parses a raw pushed payload as JSON, shows it as a notification whose tap opens
 * SchemeDispatcherActivity, and then records a receive event with TrackUtil. A payload that fails
 * to parse is dropped after its stack trace is printed.
 */
package com.zenvinia.sdk.push.getui.handle;

import android.content.Context;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.zenvinia.sdk.push.NotificationModel;
import com.zenvinia.sdk.push.getui.CommonNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class GCommHandler implements GPushHandler {
    private GCommHandler() {
    }

    @Override
    public final void handle(byte[] data, Context context) {
        JSONObject jsObject;
        try {
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            jsObject = new JSONObject(new String(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        NotificationModel model = new NotificationModel(jsObject);
        Class<?> goToClass = SchemeDispatcherActivity.class;
        // Passing the JSON as pushData stores it under push_data for GPushRedirectImp to read on
        // tap, and turns on sound and vibration.
        CommonNotification.showNotification(context, model.title, model.content,
                jsObject, goToClass);
        //msgcenter
        TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
        String msgContent = jsObject.toString();
        trackInfo.messageId = TrackUtil.getMessageId(msgContent);
        trackInfo.content = msgContent;
        trackInfo.pushType = 1;
        TrackUtil.trackReceive(trackInfo);
    }
}
