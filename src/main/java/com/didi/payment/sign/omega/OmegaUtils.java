/*
 * Sends tracking events through the Omega SDK. Event params are enriched with passenger and city
 * ids read from the shared common params, and binding failures are reported under an event key
 * chosen by sign type.
 */
package com.didi.payment.sign.omega;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega 封装类
 */
public class OmegaUtils {
    /**
     * Omega 打点统计
     *
     * @param context Context
     * @param eventId 事件 ID
     */
    public static void trackEvent(Context context, final String eventId) {
        // A fresh mutable map is passed because trackEventWithParams writes into it.
        trackEventWithParams(context, eventId, new HashMap<String, Object>());
    }

    /**
     * Omega 打点统计 + 参数
     *
     * @param context   Context
     * @param eventId   事件 ID
     * @param keyValues 参数
     */
    public static void trackEventWithParams(Context context, final String eventId, @NonNull final Map<String, Object> keyValues) {
        // The two ids are put into the caller's own map, so that map must be mutable and is
        // changed by this call. An existing passenger_id or city_id entry is overwritten.
        Map<String, Object> commonParam = PayBaseParamUtil.getCommonParams(context);
        keyValues.put("passenger_id", commonParam.get("uid"));
        keyValues.put("city_id", commonParam.get("city_id"));
        OmegaSDK.trackEvent(eventId, keyValues);
    }

    /**
     * 免密绑定失败打点，按签约类型选择事件，未知类型不打点
     */
    public static void trackBindError(int type, String errMsg) {
        String omegaKey = null;
        // Type 134 selects the first key, and 133 and 194 share the second. For any other type,
        // such as 0, omegaKey stays null and no event is sent.
        switch (type) {
            case 134:
                omegaKey = "tong_p_x_password_free_alipay_bind_error";
                break;
            case 133:
            case 194:
                omegaKey = "tong_p_x_password_free_wechat_bind_error";
                break;
        }
        if (!TextUtils.isEmpty(omegaKey)) {
            Map<String, Object> errParams = new HashMap<>();
            errParams.put("errMsg", errMsg);
            // Uses the three-argument trackEvent with an empty string as the second argument, and
            // errMsg is sent as given, even if null.
            OmegaSDK.trackEvent(omegaKey, "", errParams);
        }
    }

}
