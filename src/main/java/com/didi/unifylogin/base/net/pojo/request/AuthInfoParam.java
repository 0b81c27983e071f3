/*
 * Request parameters for the auth-info call: BaseParam's fields plus an access key that Gson
 * writes under the name access_key_id.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class AuthInfoParam extends BaseParam {
    @SerializedName("access_key_id")
    private String accesskey;

    public AuthInfoParam(Context context, int i) {
        super(context, i);
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }
}
