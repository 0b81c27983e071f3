/*
 * Catch-all for kfhxztravel or scheme-less links of any host. Only when the context is
 * SchemeDispatcherActivity does it track a kf_become_active_en event with the URL and optional
 * dchn, then dispatch, unless the host is empty or one of the listed hosts.
 */
package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;
import com.zenvinia.sdk.util.KFOmegaHelper;

import java.util.HashMap;
import java.util.Map;

@Router(scheme = "kfhxztravel|", host = ".*", path = ".*")
public class OtherHost extends AbsSchemeProcessor {
    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri data) {
        if (!(context instanceof SchemeDispatcherActivity)) {
            //Omega 针对SchemeDispatcherActivity统计
            return;
        }

        String host = data.getHost();
        String dChn = data.getQueryParameter("dchn");
        Map<String, Object> params = new HashMap<>();
        if (dChn != null) {
            params.put("dchn", dChn);
        }
        // Tracking comes before the host filter, so links to the listed hosts are counted too.
        params.put("url", data.toString());
        KFOmegaHelper.trackEvent("kf_become_active_en", params);
        if (TextUtil.isEmpty(host) || host.equals("pay")
                || host.equals("one") || host.equals("call")
                || host.equals("socket") || host.equals("oneshare")
                || host.equals("router") || host.equals("pushpage")
                || host.equals("alipay_sign_back")) {
            return;
        }

        // The cast gives the null argument the Uri type.
        dispatchScheme((Uri) null);
    }
}
