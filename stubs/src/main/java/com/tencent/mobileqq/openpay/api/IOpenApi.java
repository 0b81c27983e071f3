/* Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay.api): the link to the QQ app. */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
