package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to a ticket check. */
public class RutResponse extends BaseResponse {
}
