package com.didi.hawaii.net.http;

import com.didi.hawaii.net.NetUtil;

import java.util.HashMap;
import java.util.Map;

/** Runs one GET (no body) or POST; "host", when given, is sent as the Host header. */
final class HttpExecutor {
    private HttpExecutor() {
    }

    static HttpResponse doGetOrPost(boolean fromCtrl, String url, String host, Map<String, String> headers,
                                    byte[] body, boolean gzip, boolean firstTry) throws Exception {
        Map<String, String> h = headers == null ? new HashMap<>() : new HashMap<>(headers);
        if (host != null && !host.isEmpty()) h.put("Host", host);
        if (!firstTry) h.put("DidiMap-Retry", "1");
        NetUtil.NetResponse r = body == null ? NetUtil.doGet(url) : NetUtil.doPost(url, body, h);
        HttpResponse res = new HttpResponse();
        res.statusCode = r.statusCode;
        res.data = r.bytResponse;
        return res;
    }
}
