/*
 * Reads walking-line settings from remote feature toggles and falls back to built-in values.
 * getConfigValue parses a JSON rule string shaped like {productId: {mapType: {lineType: int}}},
 * using a "default" product entry only when the product id is absent. The other methods read a
 * single integer from their own toggle, returning a fixed value when toggle.b() is false.
 */
package com.didi.sdk.map.walknavi.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * walkline规则配置工具
 *
 */
public class WalkLineApolloUtil {

    public static int getConfigValue(String apolloKey, String productId, String mapType, String lineType) {
        IToggle toggle = Apollo.a("android_passenger_map_walkline_toggle");
        if (toggle.b()) {
            String ruleConfigStr = (String) toggle.c().a(apolloKey, (Object) "");
            if (!TextUtils.isEmpty(ruleConfigStr)) {
                try {
                    JSONObject rootObject = new JSONObject(ruleConfigStr);
                    // The "default" entry is tried only when productId is missing. If productId
                    // exists but lacks mapType or lineType, the lookup drops straight to
                    // getDefaultValueByVendor. For example, with {"default":{"m":{"l":2}}},
                    // product "7" returns 2, but {"7":{},"default":{"m":{"l":2}}} returns the
                    // built-in value.
                    if (rootObject.has(productId)) {
                        JSONObject productIdObject = rootObject.getJSONObject(productId);
                        if (productIdObject.has(mapType)) {
                            JSONObject mapTypeObject = productIdObject.getJSONObject(mapType);
                            if (mapTypeObject.has(lineType)) {
                                return mapTypeObject.getInt(lineType);
                            }
                        }

                    } else {
                        if (rootObject.has("default")) {
                            JSONObject productIdObject = rootObject.getJSONObject("default");
                            if (productIdObject.has(mapType)) {
                                JSONObject mapTypeObject = productIdObject.getJSONObject(mapType);
                                if (mapTypeObject.has(lineType)) {
                                    return mapTypeObject.getInt(lineType);
                                }
                            }
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }
        return getDefaultValueByVendor(lineType);
    }

    /**
     * Compares lineType case-insensitively. One name returns 1 and every other value, null
     * included, returns 3.
     */
    private static int getDefaultValueByVendor(String lineType) {
        if ("hawaii".equalsIgnoreCase(lineType)) {
            return 3;
        } else if ("tencent".equalsIgnoreCase(lineType)) {
            return 1;
        } else if ("google".equalsIgnoreCase(lineType)) {
            return 3;
        }
        return 3;
    }

    public static int getRequestServerInterval() {
        return getRefreshInterval("request_server");
    }

    public static int getNativeStraightInterval() {
        return getRefreshInterval("native_straight");
    }

    private static int getRefreshInterval(String transType) {
        IToggle toggle = Apollo.a("android_walkline_refresh_interval_toggle");
        if (toggle.b()) {
            // The configured number is multiplied by 1000, so 5 becomes 5000.
            int refreshInterval = (Integer) toggle.c().a(transType, (Object) Integer.valueOf(-1));
            return refreshInterval * 1000;
        }
        return -1;
    }

    public static int getStartMinDistance() {
        IToggle toggle = Apollo.a("android_walkline_start_min_dis_toggle");
        if (toggle.b()) {
            return (Integer) toggle.c().a("min_distance", (Object) Integer.valueOf(10));
        }
        return 10;
    }
}
