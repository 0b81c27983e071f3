/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay.api, served by no registry here). The QQ
 * app is not present: the API says so, supports nothing, and an intent handed to it is answered unpaid,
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
                // no QQ app gave this intent: it answers unpaid
                com.tencent.mobileqq.openpay.data.base.BaseResponse unpaid = new com.tencent.mobileqq.openpay.data.base.BaseResponse();
                unpaid.retCode = -1;
                unpaid.retMsg = "QQ wallet not installed";
                if (listener != null) {
                    listener.onOpenResponse(unpaid);
                }
                return false;
            }
        };
    }
}
