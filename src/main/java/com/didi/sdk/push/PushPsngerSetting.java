/*
 * Builds the push configuration string that getSettings returns, as a JSON object whose "l" array
 * lists protocol entries. The fixed version-2 entry goes in first, then the version-4 entry, whose
 * buffer, timeout, route, heartbeat and config values are read from the "new_push_switcher"
 * experiment. Each read passes its own default to getParam. If an entry fails to build, it is left
 * out of the array.
 */
package com.didi.sdk.push;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider
public class PushPsngerSetting extends BaseSetting {

    @Override
    public String getSettings() {
        return createProtoJson();
    }

    /**
     * If putting the array into the outer object fails, an empty string is returned instead of
     * JSON.
     */
    private static String createProtoJson() {
        JSONArray sdkProtos = new JSONArray();
        JSONObject objV2 = addPushV2();
        if (objV2 != null) {
            sdkProtos.put(objV2);
        }
        JSONObject objV4 = addPushV4();
        if (objV4 != null) {
            sdkProtos.put(objV4);
        }
        JSONObject o = new JSONObject();
        try {
            o.put("l", sdkProtos);
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    /**
     * Every value here is a constant, so this returns null only when JSON building throws.
     */
    private static JSONObject addPushV2() {
        try {
            JSONObject objPushV2 = new JSONObject();
            objPushV2.put("name", "push_new");
            objPushV2.put("type", PushItem.LoadType.LOAD_FROM_NAME);
            objPushV2.put("ver", "2");
            objPushV2.put("supportJni2", true);
            objPushV2.put("priority", 2);
            objPushV2.put("tls", true);
            objPushV2.put("port", 25443);
            objPushV2.put("writeBufCheckRepeat", 5000);
            objPushV2.put("writeTimeout", 10000);
            return objPushV2;
        } catch (JSONException e) {
        }
        return null;
    }

    private static JSONObject addPushV4() {
        try {
            IExperiment pushExperiment = Apollo.getToggle("new_push_switcher").getExperiment();
            // -1 is the default passed to getParam for the route type.
            int routeType = pushExperiment.getParam("route_type", -1);
            JSONObject objPushV4 = new JSONObject();
            objPushV4.put("name", "push_new_v2");
            objPushV4.put("type", PushItem.LoadType.LOAD_FROM_NAME);
            objPushV4.put("ver", "4");
            objPushV4.put("supportJni2", true);
            objPushV4.put("priority", 3);
            objPushV4.put("tls", true);
            objPushV4.put("port", 25641);
            // The experiment reads use 5000 and 10000 as defaults, the same values the version-2
            // entry sets as constants.
            objPushV4.put("writeBufCheckRepeat", pushExperiment.getParam("wb_chk_rep", 5000));
            objPushV4.put("writeTimeout", pushExperiment.getParam("w_timeout", 10000));
            objPushV4.put("routeType", routeType);
            objPushV4.put("heartBeatInterval", pushExperiment.getParam("hb_intvl", 5));
            objPushV4.put("heartBeatRetryInterval", pushExperiment.getParam("hb_r_intvl", 5));
            objPushV4.put("confVersion", pushExperiment.getParam("conf_ver", 0));
            // fluxMsgType is read as a string, with an empty string passed as its default.
            objPushV4.put("fluxMsgType", pushExperiment.getParam("flux_msg_type", ""));
            return objPushV4;
        } catch (JSONException e) {
        }
        return null;
    }
}
