package com.mobile.auth.gatewayauth;

/** Answer of a token request; both sides get a TokenRet as JSON text. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
