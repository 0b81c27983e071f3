package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

/** Answer of a masked-number request; a failure gets a TokenRet as JSON text. */
public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo info);

    void onGetFailed(String ret);
}
