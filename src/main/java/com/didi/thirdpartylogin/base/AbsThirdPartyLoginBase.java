package com.didi.thirdpartylogin.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * A way to sign in through another app or service (a login button on the login screen). The
 * subclass starts that service's sign-in and reports the code it gets through
 * {@link #onAuthSuccess}/{@link #onAuthFailure}; the login turns the code into an account.
 */
public abstract class AbsThirdPartyLoginBase {
    private static final String TAG = "ThirdPartyLogin";

    /** The app id registered with the service. */
    protected String platformAppId;
    /** The app id the sign-in reports with its code (the registered app id). */
    protected String appId;
    protected int iconRes;
    protected int iconResId;
    protected String loginText;
    protected boolean enabled = true;
    protected ThirdPartyLoginListener loginListener;

    protected AbsThirdPartyLoginBase(String platformAppId) {
        this.platformAppId = platformAppId;
        this.appId = platformAppId;
    }

    /** The short name of the service ("wechat", "alipay"...). */
    public abstract String getLoginType();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The channel name reported with login events. */
    public String getChannel() { return getLoginType(); }

    public String getName() { return getLoginType(); }

    public String getDisplayName() { return getButtonText(); }

    public String getButtonText() { return getLoginText(); }

    public String getLoginText() { return loginText != null ? loginText : getName(); }

    public int getIconRes() { return iconRes != 0 ? iconRes : iconResId; }

    public int getIconResource() { return getIconRes(); }

    public String getPlatformAppId() { return platformAppId; }

    /** The service's app is on the device. */
    public boolean isInstalled() { return true; }

    /** The service can be used here. */
    public boolean isSupport() { return isInstalled(); }

    public boolean isAvailable() { return enabled && isSupport(); }

    public boolean isHidden() { return !enabled; }

    public boolean isOneKeyLogin() { return false; }

    /** Starts the service's sign-in; the result comes to the listener. */
    public void startLogin(Activity activity, ThirdPartyLoginListener listener) {
        loginListener = listener;
        startLogin2(activity, listener);
    }

    protected void startLogin2(Activity activity, ThirdPartyLoginListener listener) {
        login(activity, listener);
    }

    /** The subclass's sign-in; without one the service is unavailable. */
    public void login(Activity activity, ThirdPartyLoginListener listener) {
        if (listener != null) {
            listener.onFailure(new Exception(getLoginType() + " sign-in is not available"));
        }
    }

    /** An activity result that may belong to this sign-in. */
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    protected void onAuthSuccess(String code, String appId) {
        if (loginListener != null) {
            loginListener.onSuccess(code, appId);
        }
    }

    protected void onAuthFailure(Exception e) {
        if (loginListener != null) {
            loginListener.onFailure(e);
        }
    }

    protected void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
