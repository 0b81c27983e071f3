/*
 * Builds parameter maps for abnormal upgrade responses and sends each one as a tracking event
 * through OmegaHelper. The switch path sends only fixed values, while the v2 path adds the
 * caller's error text and fields read from the response.
 */
package com.didichuxing.upgrade.report;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.util.HashMap;

public class ReportUtils {
    public static void switchResponseError() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("api_type", "switch");
        params.put("exceptional_key", "update");
        params.put("sdk_version", "2.2.48-androidx");
        OmegaHelper.getInstance().trackEvent("tech_upgrade_abnormal_data", params);
    }

    /**
     * The response must not be null, because its task, update type and version fields are read
     * without a check.
     */
    public static void v2ResponseError(UpdateResponse response, String error) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("api_type", "v2");
        params.put("exceptional_key", error);
        params.put("sdk_version", "2.2.48-androidx");
        params.put("task_id", response.taskId);
        params.put("update_type", response.updateType);
        params.put("version_id", response.versionId);
        OmegaHelper.getInstance().trackEvent("tech_upgrade_abnormal_data", params);
    }
}
