package com.didichuxing.publicservice.resourcecontrol.bi;

import com.didichuxing.publicservice.general.ConstantUtils;

/** Keys and values of the resource analytics events. */
public final class CommonBIUtil {
    public static final String KEY_RESOURCEID = "resource_id";
    public static final String KEY_ACDID = "acd_id";

    private CommonBIUtil() {
    }

    /** The resource place as the analytics name, lower case; "" when unknown. */
    public static String convertBiz(ConstantUtils.ResourceId resourceId) {
        return resourceId == null ? "" : resourceId.name().toLowerCase(java.util.Locale.ROOT);
    }
}
