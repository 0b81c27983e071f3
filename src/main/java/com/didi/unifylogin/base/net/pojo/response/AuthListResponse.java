package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer listing the third-party accounts bound to the user's account.
 */
public class AuthListResponse extends BaseResponse {
    @SerializedName("auth_list")
    public List<Auth> authList;

    /** One bound third-party account. */
    public static class Auth implements Serializable {
    }
}
