package com.didi.sdk.netintegration.basecore;

import android.content.Context;
import android.text.TextUtils;

import com.didiglobal.lolly.Lolly;
import com.didiglobal.lolly.LollyConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import selvolor.model.DnsParam;

/**
 * Holds the network integration settings of the app: the debug flag that turns off host checks,
 * and the {@link NetParamsAPI} whose DNS parameters start HttpDNS.
 */
public class NetIntegration {

    private static final NetIntegration INSTANCE = new NetIntegration();

    /**
     * In debug mode the host checks of the interceptors are skipped.
     */
    public boolean isDebug;

    private NetParamsAPI netParamsAPI = NetParamsAPI.EMPTY;

    public static NetIntegration getInstance() {
        return INSTANCE;
    }

    public void setNetParamsAPI(NetParamsAPI api) {
        netParamsAPI = api != null ? api : NetParamsAPI.EMPTY;
    }

    public NetParamsAPI getNetParamsAPI() {
        return netParamsAPI;
    }

    /**
     * Starts HttpDNS with the DNS parameters of the current {@link NetParamsAPI}. Nothing starts
     * while DNS is disabled or no DNS endpoint is given.
     */
    public static void initHttpDns(Context context) {
        NetParamsAPI api = INSTANCE.netParamsAPI;
        if (context == null || !api.isDnsEnabled(context)) {
            return;
        }
        final DnsParam dnsParam = api.getDnsParam();
        if (dnsParam == null || TextUtils.isEmpty(dnsParam.url)) {
            return;
        }
        List<String> hosts = dnsParam.hostList != null ? new ArrayList<>(dnsParam.hostList) : new ArrayList<String>();
        Lolly.start(context.getApplicationContext(), new LollyConfig("", "", hosts, new OkHttpClient()) {
            @Override
            public String url() {
                return dnsParam.url;
            }
        });
    }
}
