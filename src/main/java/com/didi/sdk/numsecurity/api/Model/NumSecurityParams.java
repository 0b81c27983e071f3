package com.didi.sdk.numsecurity.api.Model;

import com.didi.sdk.numsecurity.utils.NsConstant;

/**
 * Both constructors leave the coordinates at 0.0 and role null.
 */
public class NumSecurityParams {
    public double latitude;
    public double longitude;
    public NsConstant.RoleIdentity role;

    public NumSecurityParams() {
    }

    public NumSecurityParams(int i) {
    }
}
