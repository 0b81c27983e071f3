package com.sdk.poibase.model.poi;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.CommonParam;

import java.util.Map;

/** Parameters of the request that reports a changed pick-up point of a running order. */
public class StartModifyParam extends CommonParam {
    public String orderId;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        if (!TextUtils.isEmpty(orderId)) map.put("order_id", orderId);
        if (!TextUtils.isEmpty(phoneNum)) map.put("phone_num", phoneNum);
        return map;
    }
}
