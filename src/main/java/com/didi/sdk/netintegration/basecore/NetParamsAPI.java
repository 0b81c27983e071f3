/*
 * Lists the network settings a caller supplies: base URL, DNS switch and parameters, timeout and
 * protocol version. EMPTY is a ready default that returns null, false or zero from every method,
 * so code that reads it must accept a null base URL or DNS parameter.
 */
package com.didi.sdk.netintegration.basecore;

import android.content.Context;

import selvolor.model.DnsParam;

public interface NetParamsAPI {

    String getBaseUrl();

    boolean isDnsEnabled(Context context);

    DnsParam getDnsParam();

    int getTimeout(Context context);

    int getProtocolVersion();

    NetParamsAPI EMPTY = new NetParamsAPI() {
        @Override
        public final String getBaseUrl() {
            return null;
        }

        @Override
        public final boolean isDnsEnabled(Context context) {
            return false;
        }

        @Override
        public final DnsParam getDnsParam() {
            return null;
        }

        @Override
        public final int getTimeout(Context context) {
            return 0;
        }

        @Override
        public final int getProtocolVersion() {
            return 0;
        }
    };
}
