/*
 * Reads the secure settings "assistant" and "voice_interaction_service" through DeviceHookUtils
 * and returns them as a JSON string under the keys "asst" and "vis".
 */
package com.didi.security.wireless.env.assistant;

import android.content.Context;

import com.zenvinia.sdk.util.DeviceHookUtils;

import org.json.JSONObject;

public class AssistantInfo {

    public static String checkAssistant(Context context) {
        JSONObject jo = new JSONObject();
        try {
            String asst = DeviceHookUtils.getSecureString(null, context.getContentResolver(), "assistant");
            String vis = DeviceHookUtils.getSecureString(null, context.getContentResolver(), "voice_interaction_service");
            jo.put("asst", asst);
            jo.put("vis", vis);
            return jo.toString();
        } catch (Throwable e) {
            try {
                jo.put("err", e.getClass().getName());
            } catch (Throwable ignore) {}
        }

        // Reached only when reading or encoding throws, and the error name put into jo is not part
        // of what is returned, so any failure gives the empty object "{}".
        return "{}";
    }
}
