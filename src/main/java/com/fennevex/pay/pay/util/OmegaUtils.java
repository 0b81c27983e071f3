package com.fennevex.pay.pay.util;

import android.text.TextUtils;

import com.fennevex.pay.pay.FinPayTask;
import com.fennevex.pay.pay.FinPayUtmInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * 收银台埋点：公共参数 + Omega 上报
 */
public class OmegaUtils {

    /**
     * 追加公共参数（渠道号、utm 信息），已有的同名参数保留
     */
    public static void addOmegaParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        if (!params.containsKey("channel_id")) {
            params.put("channel_id", FinpayParamUtil.getChannelId());
        }
        FinPaySDKPayParams payParams = FinPayTask.getInstance().getPayParams();
        FinPayUtmInfo utmInfo = payParams == null ? null : payParams.getUtmInfo();
        if (utmInfo != null) {
            putIfNotEmpty(params, "utmSource", utmInfo.getApp());
            putIfNotEmpty(params, "utmMedium", utmInfo.getScene());
            putIfNotEmpty(params, "utmCampaign", utmInfo.getChannel());
        }
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        OmegaSDK.trackEvent(eventId, params);
    }

    private static void putIfNotEmpty(Map<String, Object> params, String key, String value) {
        if (!TextUtils.isEmpty(value) && !params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
