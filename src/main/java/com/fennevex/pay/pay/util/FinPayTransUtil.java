package com.fennevex.pay.pay.util;

import com.fennevex.pay.pay.model.pay.FinPaySDKCommonPageParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKPageParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKQrPayPageParam;
import com.fennevex.pay.pay.model.pay.PageType;
import com.fennevex.pay.qrcode.SceneType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Turns the JSON a caller (a web page, a service answer) hands over into the fin-pay SDK's types. */
public class FinPayTransUtil {

    /**
     * Page params from {"pageType": int, "token", "extInfo": {...}} (the QR pay page also reads
     * phone, sceneType and showQrCode). Null when the JSON is null or names no known page.
     */
    public static FinPaySDKPageParams getPageParams(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        int type = jsonObject.optInt("pageType", PageType.UNKNOW.getType());
        PageType pageType = null;
        for (PageType t : PageType.values()) {
            if (t.getType() == type) {
                pageType = t;
                break;
            }
        }
        if (pageType == null || pageType == PageType.UNKNOW) {
            return null;
        }
        FinPaySDKPageParams params;
        if (pageType == PageType.QRCODEPAY) {
            FinPaySDKQrPayPageParam qrParams = new FinPaySDKQrPayPageParam();
            qrParams.phone = jsonObject.optString("phone");
            qrParams.showQrCode = jsonObject.optBoolean("showQrCode");
            String scene = jsonObject.optString("sceneType");
            for (SceneType s : SceneType.values()) {
                if (s.name().equals(scene)) {
                    qrParams.sceneType = s;
                    break;
                }
            }
            params = qrParams;
        } else {
            params = new FinPaySDKCommonPageParams(pageType);
        }
        params.token = jsonObject.optString("token");
        params.extInfo = getExtInfo(jsonObject.optJSONObject("extInfo"));
        return params;
    }

    /** The top-level entries of the JSON as strings; an empty map for null. */
    public static Map<String, String> getExtInfo(JSONObject jsonObject) {
        Map<String, String> result = new HashMap<>();
        if (jsonObject == null) {
            return result;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, jsonObject.optString(key));
        }
        return result;
    }
}
