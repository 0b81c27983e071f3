/*
 * Decides from remote switches, client type and report type whether the supplementary text, voice
 * and picture entry appears and whether a screenshot is taken for it.
 */
package com.didi.sdk.keyreport.supply;

import com.didi.sdk.keyreport.tools.ApolloUtil;

public class SupplyTextVoicePicUtil {

    /**
     * True only when the entrance switch is on, the client is the driver's and reportType equals
     * "5"; every other case returns false.
     */
    public static boolean isShowSupplyTextVoicePic(boolean isDriverClient, String reportType) {
        if (ApolloUtil.getSupplyEntranceSwitch()) {
            if (isDriverClient && "5".equals(reportType)) {
                return true;
            } else {
                int countdownSeconds = SupplyTextVoicePicView.recordCountdownSeconds;
            }
        }
        return false;
    }

    public static boolean needTakeScreenshotForSupply(boolean isDriverClient, String reportType) {
        // Needs both the entry to be shown and the auto-screenshot switch on.
        return isShowSupplyTextVoicePic(isDriverClient, reportType) && ApolloUtil.getSupplyEntranceAutoScreenshot();
    }
}
