/*
 * Offers one static check that forwards the context to WsgSecInfo.isSafeEnvironment and returns
 * its boolean unchanged; the class cannot be instantiated.
 */
package com.garvidor.didi.ipcall.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public final class CommonUtils {

    private CommonUtils() {

    }

    /**
     * 该接口用于检测当前运行环境是否安全。
     *
     * @param context 上下文
     * @return true标识安全环境
     *         false标识非安全环境
     */
    public static boolean isSafeEnvironment(Context context) {
        return WsgSecInfo.isSafeEnvironment(context);
    }
}
