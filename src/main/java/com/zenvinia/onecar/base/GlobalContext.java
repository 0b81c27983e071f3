/*
 * Holds the process-wide BusinessContext and application Context in static fields. Setting a
 * business context also puts its business id through OmegaUtils as the global value g_BizId.
 * getAppContext prefers the explicit app context, then the business context's own context, and
 * otherwise returns null.
 */
package com.zenvinia.onecar.base;

import android.content.Context;

import com.zenvinia.onecar.utils.OmegaUtils;
import com.zenvinia.sdk.app.BusinessContext;

/**
 * 全局静态数据
 */
public class GlobalContext {

    private static BusinessContext sBusinessContext;
    private static Context sAppContext;

    public static BusinessContext getBusinessContext() {
        return sBusinessContext;
    }

    public static void setBusinessContext(BusinessContext businessContext) {
        GlobalContext.sBusinessContext = businessContext;
        // Reporting needs both the context and its business info to be non-null; setting null
        // clears the field but reports nothing.
        if (sBusinessContext != null && GlobalContext.sBusinessContext.getBusinessInfo() != null) {
            // A business id of 430, for example, is reported as the string "430".
            reportBizId(String.valueOf(GlobalContext.sBusinessContext.getBusinessInfo().getBusinessId()));
        }
    }

    /**
     * 请使用Context构建的地方，使用业务top activity / GlobalContext.getBusinessContext().getContext()
     * 尽量不使用此App级的Context方法
     */
    public static Context getAppContext() {
        if (sAppContext != null) {
            return sAppContext;
        }
        if (sBusinessContext != null) {
            return sBusinessContext.getContext();
        }
        return null;
    }

    public static void setAppContext(Context context) {
        sAppContext = context;
    }


    private static void reportBizId(String id) {
        OmegaUtils.putGlobalValue("g_BizId", id);
    }

}
