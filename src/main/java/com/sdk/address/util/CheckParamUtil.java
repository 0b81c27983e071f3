package com.sdk.address.util;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.AddressParam;

import com.sdk.poibase.PoiSelectParam;

import java.util.Arrays;
import java.util.List;

public class CheckParamUtil {

    public final static List<String> excludedProductIds = Arrays.asList("362", "310", "272");
    /**
     * Every check must pass. The locale must equal "zh-CN" exactly, so "zh-TW" or "zh" are
     * rejected.
     */
    public static boolean isTrafficReportAllowed(AddressParam mParam) {
        if (!mParam.isDisplayTrafficReport) {
            return false;
        }
        if (mParam.isGlobalRequest) {
            return false;
        }
        // The numeric id is compared as text, so productid 362 matches "362".
        if (excludedProductIds.contains(String.valueOf(mParam.productid))) {
            return false;
        }
        if (!LocaleCodeHolder.getInstance().getLocaleCode().equals("zh-CN")) {
            return false;
        }
        return true;
    }

    /**
     * The place report entry of the address list follows the same rules as the traffic report:
     * shown unless the page turns it off, the request is global, the product is excluded, or the
     * locale is not exactly "zh-CN".
     */
    public static boolean shouldShowReportEntry(PoiSelectParam<?, ?> param) {
        if (param == null || !param.isDisplayTrafficReport) {
            return false;
        }
        if (param.isGlobalRequest) {
            return false;
        }
        if (excludedProductIds.contains(String.valueOf(param.productid))) {
            return false;
        }
        return "zh-CN".equals(LocaleCodeHolder.getInstance().getLocaleCode());
    }
}
