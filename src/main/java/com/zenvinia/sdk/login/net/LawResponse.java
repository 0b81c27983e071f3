/*
 * Response of the law config request: the JSON "pop_law" flag and the "data" object parsed as
 * LawInfo, added to BaseObject's fields.
 */
package com.zenvinia.sdk.login.net;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.login.model.LawInfo;
import com.zenvinia.sdk.push.http.BaseObject;

public class LawResponse extends BaseObject {

    @SerializedName(value = "pop_law")
    private boolean popLaw;

    @SerializedName(value = "data")
    private LawInfo lawInfo;

    public LawInfo getLawInfo() {
        return lawInfo;
    }

    public boolean isPopLaw() {
        return popLaw;
    }
}
