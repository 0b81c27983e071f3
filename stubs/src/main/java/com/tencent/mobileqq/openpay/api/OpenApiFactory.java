/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay.api, served by no registry here). The QQ
 * app is not present: the API says so, supports nothing, and no pay answer ever comes back through an intent,
 * so nothing is ever paid.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

public final class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }
        };
    }
}
