/*
 * Converts the host SDK's parameter bundle into the bundle the face component reads, and turns the
 * component's output bundle into an extra result map. buildComponentParams takes the session id
 * and card list from the nested "keyFACE" bundle. It takes the token, bizCode and debug flags from
 * the top level and packs the app version code, IMEI and device model into a JSON string under
 * "data". buildExtraResult wraps the card id and user name in a JSON string under "data".
 */
package com.didi.greatwall.frame.component.face;

import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider(alias = "FACE")
public class FaceParamsAdapter implements ComponentParamsAdapter {

    @Override
    public final Bundle buildComponentParams(Bundle sdkParams) {
        Bundle componentParams = new Bundle();
        // The nested bundle is required; if it is absent the next line throws
        // NullPointerException.
        Bundle commonParams = sdkParams.getBundle("keyFACE");
        componentParams.putString("sessionId", commonParams.getString("sessionId"));
        componentParams.putString("token", sdkParams.getString("token"));
        componentParams.putInt("bizCode", sdkParams.getInt("bizCode"));
        componentParams.putBoolean("debug", sdkParams.getBoolean("debug"));
        // Falls back to an empty string so the component does not receive a null debug
        // environment.
        componentParams.putString("debugEnv", sdkParams.getString("debugEnv", ""));

        int appChannel = WsgSecInfo.appVersionCode();
        String did = SystemUtil.getIMEI();
        String model = WsgSecInfo.model();
        JSONObject json = new JSONObject();
        try {
            json.put("appVersion", appChannel);
            json.put("ddfp", did);
            json.put("model", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a List is copied, element by element, into a String array under "cards"; any other
        // type or a missing key leaves "cards" unset.
        Object cardList = commonParams.get("cardList");
        if (cardList != null && cardList instanceof List) {
            List<String> cardIdList = (List<String>) cardList;
            String[] cards = new String[cardIdList.size()];
            for (int i = 0; i < cardIdList.size(); ++i) {
                cards[i] = cardIdList.get(i);
            }
            componentParams.putStringArray("cards", cards);
        }

        // These repeat the earlier puts of the same keys, so the values written here are the ones
        // kept.
        componentParams.putInt("bizCode", sdkParams.getInt("bizCode", 0));
        componentParams.putString("token", sdkParams.getString("token"));
        componentParams.putString("data", json.toString());
        return componentParams;
    }

    @Override
    public final Map<String, Object> buildExtraResult(Bundle componentParams) {
        Map<String, Object> extraResult = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("cardId", componentParams.getString("cardId"));
            json.put("userName", componentParams.getString("userName"));
            // If a put throws, the map is returned without a "data" entry.
            extraResult.put("data", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extraResult;
    }
}
