/*
 * Resolves the channel id sent with payment requests from several sources in a fixed order,
 * returning "unKnown" when none has a non-empty value. The overloads first look in the page
 * params' ext info and utm info, then fall back to the global lookup.
 */
package com.fennevex.pay.pay.util;

import android.text.TextUtils;

import com.fennevex.pay.pay.FinPayManager;
import com.fennevex.pay.pay.FinPayUtmInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCommonPageParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKPageParams;
import com.fennevex.pay.pay.model.pay.FinPayViewParams;
import com.fennevex.pay.pay.net.FinPayHttpManager;

import java.util.Map;

public class FinpayParamUtil {

    public static String getChannelId() {
        FinPayViewParams viewParams;
        //如果FinPayHttpManager中有就用FinPayHttpManager中的渠道号，否则用FinPayManager中的
        Map<String, String> extInfo = FinPayHttpManager.getInstance().getExtInfo();
        if (extInfo != null && extInfo.containsKey("channelId") && !TextUtils.isEmpty(extInfo.get("channelId"))) {
            return extInfo.get("channelId");
        } else if ((viewParams = FinPayManager.getInstance().getViewParams()) != null
                && viewParams.extInfo != null
                && viewParams.extInfo.containsKey("channelId")
                && !TextUtils.isEmpty(viewParams.extInfo.get("channelId"))) {
            return viewParams.extInfo.get("channelId");
        } else {
            // Spelled "unKnown", unlike the "unKnow" placeholder in the risk headers, so
            // comparisons must use this exact string.
            return "unKnown";
        }
    }

    public static String getChannelId(FinPaySDKPageParams params) {
        // A null params returns "unKnown" at once, skipping the global sources that a non-null
        // params with no channel would reach.
        if (params == null) {
            return "unKnown";
        }
        // Order is params ext info, then utm info, then the global sources; for example, an empty
        // ext value with utm channel "c1" returns "c1".
        if (params.extInfo != null && !TextUtils.isEmpty(params.extInfo.get("channelId"))) {
            return params.extInfo.get("channelId");
        }
        FinPayUtmInfo utmInfo = params.getUtmInfo();
        if (utmInfo != null && !TextUtils.isEmpty(utmInfo.getChannelId())) {
            return utmInfo.getChannelId();
        }
        return getChannelId();
    }

    /**
     * Follows the same order as the FinPaySDKPageParams overload, applied to common page params.
     */
    public static String getChannelId(FinPaySDKCommonPageParams params) {
        if (params == null) {
            return "unKnown";
        }
        if (params.extInfo != null && !TextUtils.isEmpty(params.extInfo.get("channelId"))) {
            return params.extInfo.get("channelId");
        }
        FinPayUtmInfo utmInfo = params.getUtmInfo();
        if (utmInfo != null && !TextUtils.isEmpty(utmInfo.getChannelId())) {
            return utmInfo.getChannelId();
        }
        return getChannelId();
    }
}
