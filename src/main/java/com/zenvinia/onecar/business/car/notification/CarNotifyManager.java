/*
 * Shows a notification from a server message. showNotifyInfo parses the text as JSON and takes the
 * object under "notify_info". It hands that object's "notify_title" and "notify_msg" strings to
 * NotificationUtils.showNotification. A null context, empty text, invalid JSON or a missing or
 * non-object "notify_info" shows nothing, and invalid JSON only prints its stack trace.
 */
package com.zenvinia.onecar.business.car.notification;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.onecar.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CarNotifyManager {

    public static CarNotifyManager getInstance() {
        return NotificationManagerHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily under the JVM's class-initialization locking.
     */
    private static class NotificationManagerHolder{
        private static CarNotifyManager instance = new CarNotifyManager();
    }

    private CarNotifyManager() {
    }

    /**
     * 展示服务端下发通知栏消息
     */
    public final void showNotifyInfo(Context context, String information) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(information)) {
            return;
        }
        
        JSONObject json;
        try {
            json = new JSONObject(information);
            if (json.has("notify_info")) {
                JSONObject jsonObj = json.optJSONObject("notify_info");
                if (jsonObj != null) {
                    NotificationUtils.showNotification(context, jsonObj.optString("notify_title"), jsonObj.optString("notify_msg"));
                }
            }
            

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
