package com.didi.sdk.numsecurity.api.Model;

import com.didi.sdk.numsecurity.utils.NsConstant;

/**
 * The first two constructors leave the coordinates at 0.0 and role null.
 */
public class NumSecurityParams {
    public double latitude;
    public double longitude;
    public NsConstant.RoleIdentity role;

    public NumSecurityParams() {
    }

    public NumSecurityParams(int i) {
    }

    /** A copy of other's coordinates and role. */
    public NumSecurityParams(NumSecurityParams other) {
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.role = other.role;
    }
}
