/*
 * Fills a request parameter map with device, app, location, login and locale fields, signs part of
 * it, and returns the same map. Every put before the signature step feeds
 * HttpParamUtils.buildSignString and SecurityUtil.sign, while pixels, networkType, uuid, time,
 * token, city_id and lang go out unsigned, so moving a put across that step changes what is
 * signed. Fixed fields overwrite any caller value, while maptype, token and city_id keep one the
 * caller already set.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.one.login.CoreLoginFacade;
import com.didi.sdk.net.HttpParamUtils;
import com.didi.sdk.security.SecurityUtil;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.Location;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 请求的通用参数
 */

public class CommonParamsUtil {

    /**
     * Mutates and returns the map it was given, or a new one when null; keys the caller put in
     * beforehand also end up in the signed string.
     */
    public static HashMap addCommonParams(Context context, @Nullable HashMap CommonParams) {
        if (CommonParams == null) {
            CommonParams = new HashMap();
        }
        CommonParams.put("access_key_id", "27");
        CommonParams.put("vcode", SystemUtil.getVersionCode());
        CommonParams.put("dviceid", SecurityUtil.getDeviceId());
        CommonParams.put("appversion", SystemUtil.getVersionName());
        CommonParams.put("app_version", SystemUtil.getVersionName());
        CommonParams.put("model", SystemUtil.getModel());
        CommonParams.put("os", Build.VERSION.RELEASE);
        CommonParams.put("ddfp", SystemUtil.getIMEI());
        CommonParams.put("suuid", SUUIDHelper.getDeviceUuid());
        CommonParams.put("ssuuid", SUUIDHelper.loadUuid());
        CommonParams.put("channel", com.zenvinia.sdk.util.ChannelUtil.getChannelId(context));
        CommonParams.put("datatype", 1);
        CommonParams.put("terminal_id", "15");
        // Built as the literal prefix followed by the lowercase MD5 of the device uuid joined with
        // Constant.cancelSalt.
        CommonParams.put("cancel", "test" + MD5.toMD5(SUUIDHelper.getDeviceUuid() + Constant.cancelSalt).toLowerCase());
        DIDILocation currentLocation = Location.getLastLocation(context);
        // A missing maptype, or one whose string form is empty, becomes soso by default, wgs84
        // when the last location reports coordinate type 0, and stays soso for type 1, any other
        // type or no location.
        if (CommonParams.get("maptype") == null
                || "".equals(String.valueOf(CommonParams.get("maptype")))) {
            CommonParams.put("maptype", "soso");
            if (currentLocation != null) {
                if (currentLocation.getCoordinateType() == 0) {
                    CommonParams.put("maptype", "wgs84");
                } else if (currentLocation.getCoordinateType() == 1) {
                    CommonParams.put("maptype", "soso");
                }
            }
        }

        String sigStr = HttpParamUtils.buildSignString(CommonParams);
        String sig = "";
        // If the signing algorithm is missing, the exception is swallowed and sig stays empty but
        // is still added.
        try {
            sig = SecurityUtil.sign(sigStr);
        } catch (NoSuchAlgorithmException e) {
        }

        CommonParams.put("sig", sig);

        CommonParams.put("pixels", Constant.pixels);
        CommonParams.put("networkType", SystemUtil.getNetworkType());
        CommonParams.put("uuid", SecurityUtil.getUuid());
        CommonParams.put("time", "" + System.currentTimeMillis());

        // Only a null or empty caller token is replaced, by the login store's token, or by an
        // empty string when the store has none.
        if (CommonParams.get("token") == null
                || "".equals(String.valueOf(CommonParams.get("token")))) {
            Context loginContext = CoreLoginFacade.context;
            ILoginStoreApi loginStore = OneLoginFacade.store;
            if (TextUtils.isEmpty(loginStore.getToken())) {
                CommonParams.put("token", "");
            } else {
                CommonParams.put("token", loginStore.getToken());
            }
        }

        // Unlike token, only a null city_id is replaced, and nothing is added while the store
        // reports -1.
        if (CommonParams.get("city_id") == null && ReverseLocationStore.getInstance().getCityId() != -1) {
            CommonParams.put("city_id", ReverseLocationStore.getInstance().getCityId());
        }
        //当前语言
        CommonParams.put("lang", MultiLocaleStore.getInstance().getLocaleCode());

        return CommonParams;
    }

    public static class CommonParams {

    }
    /** Same as addCommonParams, arguments in the other order. */
    public static HashMap a(@Nullable HashMap commonParams, Context context) {
        return addCommonParams(context, commonParams);
    }
}
