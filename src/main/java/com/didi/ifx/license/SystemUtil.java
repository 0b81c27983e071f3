/*
 * Static accessors that each return one string from WsgSecInfo, exposed as security id, token,
 * version and region.
 */
package com.didi.ifx.license;

import com.didichuxing.security.safecollector.WsgSecInfo;

class SystemUtil {
    static String getSecurityId() {
        return WsgSecInfo.e();
    }

    static String getSecurityToken() {
        return WsgSecInfo.f();
    }

    static String getSecurityVersion() {
        return WsgSecInfo.g();
    }

    static String getSecurityRegion() {
        return WsgSecInfo.h();
    }
}
