/*
 * Gson-mapped network response that adds a business line id, read from JSON key business_id, to
 * the base response fields.
 */
package com.didi.sdk.foundation.passport.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

public class RefreshedDriverInfo extends BaseNetResponse {
    // 业务线Id
    @SerializedName("business_id")
    public int mBusinessId;
}
