/*
 * Fetches traffic data bytes for the map's download executor by appending a path to the display
 * traffic host from HostConstant and issuing GET requests through NetUtil. getResponse retries on
 * failure, reporting each exception and a final failure to ErrorReporter, and returns null when no
 * attempt gets a body.
 */
package com.didi.map.overlay;

import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.common.utils.ErrorReporter;
import com.didi.map.constant.HostConstant;
import com.didi.map.core.download.MapDownloadExecutor;

public class TrafficDataDownloader implements MapDownloadExecutor {
    private static TrafficDataDownloader instance;
    private boolean downloading = false;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized TrafficDataDownloader getInstance() {
        if (instance == null) {
            instance = new TrafficDataDownloader();
        }
        return instance;
    }

    private byte[] getResponse(String str) {
        // up to three attempts before giving up
        for (int i = 0; i < 3; i++) {
            try {
                NetUtil.NetResponse doGet = NetUtil.doGet(str);
                // A null response or body counts as a failed attempt without an error report; only
                // thrown exceptions are reported per attempt.
                if (doGet != null && doGet.bytResponse != null) {
                    Check.reportSuccess("底图路况请求");
                    return doGet.bytResponse;
                }
            } catch (Exception e) {
                ErrorReporter.report("NAV_NET_FAILED", "TrafficDataDownloader.getResponse", "exception:" + e.getMessage(), str, 2);
                e.printStackTrace();
            }
        }
        Check.reportFailure("底图路况请求");
        ErrorReporter.report("NAV_NET_FAILED", "TrafficDataDownloader.getResponse", "reponse data is Null", str, 2);
        return null;
    }

    @Override
    public final byte[] download(String url) {
        // An empty URL returns null without making any request.
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        return getResponse(HostConstant.getDisplayTrafficUrl() + url);
    }
}
