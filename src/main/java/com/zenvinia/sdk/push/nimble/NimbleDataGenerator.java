/*
 * Supplies the values the push library's data generator contract asks for: login uid, phone and
 * token, app version, locale, product and app ids, city, role, push host and port, DNS parameters
 * and channel. Each getter reads a store, constant or config at call time and keeps no state
 * beyond its logger, so the results follow the current login and location. The three login getters
 * query the login store only when LoginStore has a context, and they return "" instead of null.
 * The router annotation registers the class as a service under the alias nimble.
 */
package com.zenvinia.sdk.push.nimble;

import android.content.Context;
import android.text.TextUtils;

import com.didi.drouter.annotation.Service;
import com.didi.drouter.service.AnyAbility;
import com.didi.sdk.data.NLogger;
import com.didi.sdk.nimble.AbsNimbleDataGenerator;
import com.didi.sdk.push.PushRole;
import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.push.tencent.config.TPushConfig;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.sdk.util.nation.NationTypeUtil;

import selvolor.model.DnsParam;

import java.util.Arrays;

/**
 * 推送所需参数生成器
 */
@Service(alias = "nimble", function = AnyAbility.class)
public class NimbleDataGenerator extends AbsNimbleDataGenerator {
    /**
     * Traces the LoginStore context, the uid and the push host and port as they are read.
     */
    private NLogger logger = NLogger.forTag("NimbleDataGenerator");

    @Override
    public final String getLoginInfo() {
        return OneLoginFacade.getStore().getLoginInfo();
    }

    @Override
    public final String getAppVersion() {
        return SystemUtil.getVersionName();
    }

    @Override
    public final String getLocale() {
        return MultiLocaleStore.getInstance().getLocale();
    }

    @Override
    public final String getProductId() {
        return KFConst.productLine;
    }

    @Override
    public final String getExtra(Context context) {
        return "";
    }

    @Override
    public final String[] getServerList() {
        return Constant.SERVER_LIST;
    }

    @Override
    public final String getCityId() {
        int cityId = ReverseLocationStore.getInstance().getCityId();

        // fall back to the city resolved from the application context
        if (cityId == -1) {
            cityId = ReverseLocationStore.getInstance().loadCityId(DIDIApplicationDelegate.getAppContext());
        }
        return String.valueOf(cityId);
    }

    @Override
    public final String getRoleTag() {
        return "LORRETRO_PSNGER";
    }

    @Override
    public final String getPhone() {
        logger.info("getPhone LoginStore.getContext() = " + LoginStore.getContext());

        // Stays null while LoginStore has no context, so the facade store is queried only after
        // that context exists. Null from either path is returned as "".
        String phone = null;
        if (LoginStore.getContext() != null) {
            phone = OneLoginFacade.getStore().getPhone();
        }

        return phone == null ? "" : phone;
    }

    @Override
    public final String getUid() {
        logger.info("getUid LoginStore.getContext() = " + LoginStore.getContext());
        String uid = null;
        if (LoginStore.getContext() != null) {
            uid = OneLoginFacade.getStore().getUid();
        }
        logger.info("getUid = " + uid);
        return uid == null ? "" : uid;
    }

    @Override
    public final String getToken() {
        logger.info("getToken LoginStore.getContext() = " + LoginStore.getContext());

        String token = null;
        if (LoginStore.getContext() != null) {
            token = OneLoginFacade.getStore().getToken();
        }
        return token == null ? "" : token;
    }

    @Override
    public final String getMapType(Context context) {
        return NationTypeUtil.MapType.MAPTYPE_SOSO.getMapTypeString();
    }

    @Override
    public String getAppType() {
        return KFConst.APP_TYPE;
    }

    @Override
    public String getIP() {
        // TPushConfig.getHostAndPort gives the host at index 0 and the port string at index 1. It
        // is read again on each call, so getIP and getPort may each see the current config.
        String[] args = TPushConfig.getHostAndPort();
        logger.info("getIp = " + args[0]);
        return args[0];
    }

    @Override
    public int getPort() {
        String[] args = TPushConfig.getHostAndPort();
        logger.info("getPort = " + args[1]);
        // The port string must be a decimal integer, e.g. "8080" gives 8080. Any other text makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(args[1]);
    }

    @Override
    public String getAppId() {
        return KFConst.APP_ID + "";
    }

    @Override
    public Integer getPushRole() {
        return PushRole.PSNGER.getValue();
    }

    @Override
    public final DnsParam getDnsParam() {
        // Each call builds a new DnsParam from the fixed host list of getHosts and the HTTP DNS
        // query url.
        DnsParam param = new DnsParam();
        param.hostList = Arrays.asList(getHosts());
        param.url = "https://httpdns.ride.example/d?";
        return param;
    }

    @Override
    public final int getChannel() {
        final String channel = ChannelUtil.getChannelId(null);
        // A null or empty channel id yields -1. Otherwise the id is parsed, e.g. "1001" gives
        // 1001, and a non-numeric id throws NumberFormatException.
        if (TextUtils.isEmpty(channel)) {
            return -1;
        }
        return Integer.parseInt(channel);
    }

    /**
     * Returns a new array of eleven domain names on each call. The split literal joins into the
     * single entry "msggate.ride.example".
     */
    private String[] getHosts() {
        return new String[]{"api.ride.example", "common.ride.example", "res.ride.example",
                "sec-guard.ride.example", "pay.ride.example", "map-trafficrenderapi.ride.example",
                "map-poi.ride.example", "map-api.ride.example", "lion.ride.example", "msggate.ride" +
                ".example", "omgup.ride.example"};
    }
}
