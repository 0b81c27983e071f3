/*
 * Supplies the common request parameters for the sign list through the CommonProxyHolder contract.
 * getCommonParams builds a fresh map on every call from the stored KFSignParms token plus device
 * and app values. clearSession only shows a toast.
 */
package com.didi.payment.sign.server;

import android.content.Context;

import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.sign.constant.KFSignParms;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

/**
 * 签约列表公参
 */

public class SignCommonProxy implements CommonProxyHolder.ICommonProxy {

    private KFSignParms signParams;

    public SignCommonProxy(KFSignParms signParams) {
        this.signParams = signParams;
    }

    @Override
    public final HashMap<String, Object> getCommonParams(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        // The token is read each time the map is built, so a later change to signParams.token on
        // the same object is picked up by the next call.
        map.put("token",signParams.token);
        map.put("lang", "zh-CN");
        map.put("suuid", SecurityUtil.getSuuid());
        String imei = SystemUtil.getIMEI();
        map.put("imei", imei);
        map.put("terminal_id", "4000");
        map.put("appversion", SystemUtil.getVersionName(context));
        map.put("datatype", "1");

        return map;
    }

    @Override
    public final void clearSession(Context context) {
        PayBaseToast.show(context, "doLogin");
    }
}
