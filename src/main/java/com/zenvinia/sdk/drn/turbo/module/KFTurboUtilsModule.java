package com.zenvinia.sdk.drn.turbo.module;

import android.os.Build;

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboUtilsSpec;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.signkylib.SignKey;
import com.didi.sdk.signkylib.SignKeyUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.drn.util.UtilKt;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.sdk.util.LogUtil;
import com.zenvinia.sdk.util.nation.NationTypeUtil;
import com.zenvinia.sdk.webview.tool.DesEncryptUtils;

/**
 * @Desc : 通用工具
 */
public class KFTurboUtilsModule extends NativeTurboUtilsSpec {

    public KFTurboUtilsModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        LogUtil.e(3, "KFTurboUtilsModule init");
    }

    @Override
    public WritableMap getEndPosition() {
        LogUtil.e(3, "KFTurboUtilsModule getEndPosition()");
        WritableNativeMap map = new WritableNativeMap();
        Address address = ExpressShareStore.b().c();
        if (address == null) {
            return map;
        }

        map.putString("", "");
        map.putString("srctag", address.getSrcTag());
        map.putString("searchid", address.getSearchId());
        map.putString("address", address.getAddress());
        map.putString("displayName", address.getDisplayName());
        map.putString("cityId", address.getCityId() + "");
        map.putString("cityName", address.getCityName());
        map.putDouble("latitude", address.getLatitude());
        map.putDouble("longitude", address.getLongitude());
        return map;
    }

    @Override
    public WritableMap getStartPosition() {
        LogUtil.e(3, "KFTurboUtilsModule getStartPosition()");
        WritableNativeMap map = new WritableNativeMap();
        Address address = ExpressShareStore.b().a();
        if (address == null) {
            return map;
        }

        map.putString("", "");
        map.putString("srctag", address.getSrcTag());
        map.putString("searchid", address.getSearchId());
        map.putString("address", address.getAddress());
        map.putString("displayName", address.getDisplayName());
        map.putString("cityId", address.getCityId() + "");
        map.putString("cityName", address.getCityName());
        map.putDouble("latitude", address.getLatitude());
        map.putDouble("longitude", address.getLongitude());
        return map;
    }

    /**
     * This module dispatches no named methods, so every name settles the promise as failed.
     */
    @Override
    public void method(String methodName, ReadableMap params, Promise promise) {
        LogUtil.e(3, "KFTurboUtilsModule method() " + methodName);
        UtilKt.resolveAsync(-1, "fail", promise, null);
    }

    @Override
    public WritableMap getSystemInfo() {
        LogUtil.e(3, "KFTurboUtilsModule getSystemInfo()");
        WritableNativeMap body = new WritableNativeMap();

        //常量
        body.putString("access_key_id", "27");
        body.putString("appversion", SystemUtil.getVersionName(ContextUtils.getApplicationContext()));
        body.putString("appid", String.valueOf(130000));
        body.putString("brand", WsgSecInfo.f(WsgSecInfo.a));
        body.putString("platform", "Android");
        body.putString("model", SystemUtil.getModel());
        body.putString("system", Build.VERSION.RELEASE);

        //渠道
        body.putString("channel", ChannelUtil.getChannelId(ContextUtils.getApplicationContext()));
        body.putString("client_type", "1");
        body.putString("lang", MultiLocaleStore.getInstance().b());

        body.putString("", SystemUtil.getIMEI());
        body.putString("datatype", "1");
        body.putString("carrier", "");
        body.putString("device_name", "");
        body.putString("idfa", "");

        body.putString("imei", SystemUtil.getIMEI());
        ILoginStoreApi store = OneLoginFacade.b;
        body.putString("token", store.getToken());
        body.putString("uid", store.getUid());
        body.putString("channel_id", ChannelUtil.getChannelId(ContextUtils.getApplicationContext()));
        body.putString("oaid", Omega.getOAID());
        body.putString("omega_id", Omega.getOmegaId());
        body.putString("", SystemUtil.getIMEI());

        //手机号签名
        String phone = store.getPhone();
        if (!TextUtil.b(phone)) {
            if (SignKeyUtil.a == null) {
                SignKeyUtil.a = new SignKey();
            }
            body.putString("phone", DesEncryptUtils.a(SignKeyUtil.a.getPhoneSignKey(), phone).trim());
        }

        //定位相关
        DIDILocation location = LocationPerformer.d().g;
        if (location != null) {
            body.putDouble("lat", location.getLatitude());
            body.putDouble("lng", location.getLongitude());
            if (location.getCoordinateType() == 0) {
                body.putString("maptype", "");
            } else if (location.getCoordinateType() == 1) {
                body.putString("maptype", "soso");
            }
        }
        body.putString("cityid", String.valueOf(ReverseLocationStore.e().getCityId()));
        body.putString("location_cityid", String.valueOf(ReverseLocationStore.e().getCityId()));
        body.putString("location_country", "");
        body.putString("trip_cityid", String.valueOf(MisConfigStore.getInstance().getCityId()));
        body.putString("trip_country", "");

        //其他常量（客户端常量）
        body.putString("terminal_id", "15");
        body.putString("origin_id", "");
        body.putString("utc_offset", String.valueOf(NationTypeUtil.getTimeZoneUtcOffset()));
        body.putInt("screenHeight", SystemUtil.getScreenHeight());
        body.putInt("screenWidth", SystemUtil.getScreenWidth());
        body.putInt("pixelRatio", ContextUtils.getApplicationContext().getResources().getDisplayMetrics().densityDpi);
        body.putString("networkType", SystemUtil.getNetworkType());
        return body;
    }

}
