package com.zenvinia.sdk.push.tencent.config;

import com.zenvinia.sdk.KFConst;

/**
 * Stands in for the long-connection push settings: where the push gateway is, as "host:port".
 * The host follows KFConst.msgGatewayHost; both may be reassigned at runtime.
 */
public final class TPushConfig {
    public static int port = 443;

    private TPushConfig() {
    }

    /** Element 0 is the host, element 1 the port (as text). */
    public static String[] getHostAndPort() {
        String host = KFConst.msgGatewayHost;
        int colon = host == null ? -1 : host.lastIndexOf(':');
        if (colon > 0) {
            return new String[]{host.substring(0, colon), host.substring(colon + 1)};
        }
        return new String[]{host == null ? "" : host, String.valueOf(port)};
    }
}
