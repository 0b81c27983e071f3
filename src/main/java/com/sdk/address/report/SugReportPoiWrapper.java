package com.sdk.address.report;

import com.didi.sdk.util.SystemUtil;

public class SugReportPoiWrapper {

    /**
     * Read once when the class loads and shared by every use.
     */
    private static String imei = SystemUtil.getIMEI();
}
