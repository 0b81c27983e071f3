/*
 * Reports whether the shared PushClient is connected by asking it directly.
 */
package com.zenvinia.sdk.push.tencent;

import com.didi.sdk.push.PushClient;

public class TPushHelper {
    public static boolean isConnected3() {
        return PushClient.getClient().isConnected();
    }
}
