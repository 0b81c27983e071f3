package com.didi.unifylogin.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of the unified login, registered through the login API and read by the login
 * screens when something happens. All static, so any API instance reaches the same listeners.
 */
public final class ListenerManager {
    public static final List<LoginListeners.LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    public static final List<LoginListeners.LoginOutListener> loginOutListeners = new CopyOnWriteArrayList<>();
    public static final List<LoginListeners.TokenListener> tokenListeners = new CopyOnWriteArrayList<>();
    public static final List<LoginListeners.LoginJumpListener> loginJumpListeners = new CopyOnWriteArrayList<>();
    public static final List<LoginListeners.BizLoginListener> bizLoginListeners = new CopyOnWriteArrayList<>();

    private static LoginListeners.LoginInterceptor loginInterceptor;
    private static LoginListeners.ModifyPasswordListener modifyPasswordListener;
    private static LoginListeners.CancelAccFinishListener cancelAccFinishListener;
    private static LoginListeners.SetCellListener setCellListener;
    private static LoginListeners.VerifyCodeListener verifyCodeListener;
    private static LoginListeners.LoginBaseActivityDelegate activityDelegate;
    private static LoginListeners.FaceListener faceListener;
    private static LoginListeners.LoginWebListener loginWebListener;
    private static LoginListeners.MultiFactorListener multiFactorListener;
    private static LoginListeners.GlobalizationListener globalizationListener;
    private static LoginListeners.PermissionListener permissionListener;
    private static LoginListeners.WebViewListener webViewListener;
    private static LoginListeners.LocationListener locationListener;
    private static LoginListeners.RiskParamListener riskParamListener;
    private static LoginListeners.ViewHelper viewHelper;

    private ListenerManager() {
    }

    private static <T> void addOnce(List<T> list, T item) {
        if (item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    public static void addLoginListener(LoginListeners.LoginListener l) { addOnce(loginListeners, l); }

    public static void removeLoginListener(LoginListeners.LoginListener l) { loginListeners.remove(l); }

    public static List<LoginListeners.LoginListener> getLoginListeners() { return loginListeners; }

    public static void addLoginOutListener(LoginListeners.LoginOutListener l) { addOnce(loginOutListeners, l); }

    public static void removeLoginOutListener(LoginListeners.LoginOutListener l) { loginOutListeners.remove(l); }

    public static List<LoginListeners.LoginOutListener> getLoginOutListeners() { return loginOutListeners; }

    public static void addTokenListener(LoginListeners.TokenListener l) { addOnce(tokenListeners, l); }

    public static void removeTokenListener(LoginListeners.TokenListener l) { tokenListeners.remove(l); }

    public static List<LoginListeners.TokenListener> getTokenListeners() { return tokenListeners; }

    public static void addLoginJumpListener(LoginListeners.LoginJumpListener l) { addOnce(loginJumpListeners, l); }

    public static void removeLoginJumpListener(LoginListeners.LoginJumpListener l) { loginJumpListeners.remove(l); }

    public static List<LoginListeners.LoginJumpListener> getLoginJumpListeners() { return loginJumpListeners; }

    public static void addBizLoginListener(LoginListeners.BizLoginListener l) { addOnce(bizLoginListeners, l); }

    public static List<LoginListeners.BizLoginListener> getBizLoginListeners() { return bizLoginListeners; }

    public static void addLoginInterceptor(LoginListeners.LoginInterceptor i) { loginInterceptor = i; }

    public static LoginListeners.LoginInterceptor getLoginInterceptor() { return loginInterceptor; }

    public static void setModifyPasswordListener(LoginListeners.ModifyPasswordListener l) { modifyPasswordListener = l; }

    public static LoginListeners.ModifyPasswordListener getModifyPasswordListener() { return modifyPasswordListener; }

    public static void setCancelAccFinishListener(LoginListeners.CancelAccFinishListener l) { cancelAccFinishListener = l; }

    public static LoginListeners.CancelAccFinishListener getCancelAccFinishListener() { return cancelAccFinishListener; }

    public static void setSetCellListener(LoginListeners.SetCellListener l) { setCellListener = l; }

    public static LoginListeners.SetCellListener getSetCellListener() { return setCellListener; }

    public static void setVerifyCodeListener(LoginListeners.VerifyCodeListener l) { verifyCodeListener = l; }

    public static LoginListeners.VerifyCodeListener getVerifyCodeListener() { return verifyCodeListener; }

    public static void setActivityDelegate(LoginListeners.LoginBaseActivityDelegate d) { activityDelegate = d; }

    public static LoginListeners.LoginBaseActivityDelegate getActivityDelegate() { return activityDelegate; }

    public static void setFaceListener(LoginListeners.FaceListener l) { faceListener = l; }

    public static LoginListeners.FaceListener getFaceListener() { return faceListener; }

    public static void setLoginWebListener(LoginListeners.LoginWebListener l) { loginWebListener = l; }

    public static LoginListeners.LoginWebListener getLoginWebListener() { return loginWebListener; }

    public static void setMultiFactorListener(LoginListeners.MultiFactorListener l) { multiFactorListener = l; }

    public static LoginListeners.MultiFactorListener getMultiFactorListener() { return multiFactorListener; }

    public static void setGlobalizationListener(LoginListeners.GlobalizationListener l) { globalizationListener = l; }

    public static LoginListeners.GlobalizationListener getGlobalizationListener() { return globalizationListener; }

    public static void setPermissionListener(LoginListeners.PermissionListener l) { permissionListener = l; }

    public static LoginListeners.PermissionListener getPermissionListener() { return permissionListener; }

    public static void setWebViewListener(LoginListeners.WebViewListener l) { webViewListener = l; }

    public static LoginListeners.WebViewListener getWebViewListener() { return webViewListener; }

    public static void setLocationListener(LoginListeners.LocationListener l) { locationListener = l; }

    public static LoginListeners.LocationListener getLocationListener() { return locationListener; }

    public static void setRiskParamListener(LoginListeners.RiskParamListener l) { riskParamListener = l; }

    public static LoginListeners.RiskParamListener getRiskParamListener() { return riskParamListener; }

    public static void setViewHelper(LoginListeners.ViewHelper h) { viewHelper = h; }

    public static LoginListeners.ViewHelper getViewHelper() { return viewHelper; }
}
