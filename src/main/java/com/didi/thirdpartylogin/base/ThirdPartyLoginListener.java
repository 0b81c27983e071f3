package com.didi.thirdpartylogin.base;

/** Told how a third-party sign-in ended: its token (and second value, e.g. app id), or the failure. */
public interface ThirdPartyLoginListener {
    void onSuccess(String token, String refresh);

    void onFailure(Exception e);
}
