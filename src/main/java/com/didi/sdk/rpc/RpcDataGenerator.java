package com.didi.sdk.rpc;

import android.content.Context;

/**
 * Common values the request layer attaches to its calls.
 */
public interface RpcDataGenerator {
    String getLoginInfo();

    String getAppVersion();

    String getLocale();

    String getProductId();

    String getExtra(Context context);
}
