/*
 * Sets up encrypted log reporting for the eid capture-report endpoint whenever an instance is
 * constructed.
 */
package com.didichuxing.security.eid.report;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.logupload2.LogEncryptHelper;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;

import java.util.HashMap;

public final class EidReportHelper {

    private static final String URL_REPORT_CAPTURE = "https://security.vendor.example/sec/risk-gateway/common/dd_eid_report_sdk_data_digital";

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiZdxEXDa2Fg9xwu16TL8jlr1l\n" +
            "REeLokkHMrRw0e3rysHYO4rXMpfDHI+dEhzvipXaBfU+XrMPM3oOlYO61svYuInc\n" +
            "platu04on1JgciH4TQ0IHHayQEyptZnhisDg2prCBKCUT5+3nthgmQVzdq3pyxHP\n" +
            "d7de9QT4vAm/xrDHZQIDAQAB";

    public EidReportHelper() {
        // PUBLIC_KEY is a non-empty constant, so this call always switches encryption on for the
        // report URL.
        LogEncryptHelper.setEncrypt(URL_REPORT_CAPTURE, !TextUtils.isEmpty(PUBLIC_KEY));
        final HashMap data = new HashMap<>();

        new LogReporter2(URL_REPORT_CAPTURE, data);
    }
}
