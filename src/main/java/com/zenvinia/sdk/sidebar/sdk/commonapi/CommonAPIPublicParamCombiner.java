package com.zenvinia.sdk.sidebar.sdk.commonapi;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ChannelUtil;

import java.util.Map;

/**
 * Stands in for the missing common request parameters of the side-bar services,
 * com.zenvinia.sdk.sidebar.sdk.commonapi.CommonAPIPublicParamCombiner: public parameters (app,
 * platform, device, language) and, with a context, where the user is (city, last position,
 * channel). Keys a request already has are kept.
 */
public final class CommonAPIPublicParamCombiner {

    private CommonAPIPublicParamCombiner() {
    }

    public static void addPublicParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        putIfAbsent(params, "appid", String.valueOf(KFConst.appId));
        putIfAbsent(params, "appversion", SystemUtil.getVersionName());
        putIfAbsent(params, "os", "android");
        putIfAbsent(params, "osversion", Build.VERSION.RELEASE);
        putIfAbsent(params, "model", Build.MODEL);
        putIfAbsent(params, "lang", MultiLocaleStore.getInstance().getLocaleCode());
    }

    /** Same as {@link #addPublicParams(Map)}. */
    public static void addCommonParams(Map<String, String> params) {
        addPublicParams(params);
    }

    /** Same as {@link #addPublicParams(Map)}. */
    public static void combine(Map<String, String> params) {
        addPublicParams(params);
    }

    public static void addContextParams(Map<String, String> params, Context context) {
        if (params == null || context == null) {
            return;
        }
        int cityId = ReverseLocationStore.getInstance().getCityId(context);
        if (cityId > 0) {
            putIfAbsent(params, "city_id", String.valueOf(cityId));
        }
        DIDILocation location = LocationPerformer.getInstance().getLastKnownLocation(context);
        if (location != null) {
            putIfAbsent(params, "lat", String.valueOf(location.getLatitude()));
            putIfAbsent(params, "lng", String.valueOf(location.getLongitude()));
        }
        putIfAbsent(params, "channel", ChannelUtil.getChannelId(context));
    }

    /** Same as {@link #addContextParams(Map, Context)}. */
    public static void combine(Map<String, String> params, Context context) {
        addContextParams(params, context);
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (value != null && !params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
