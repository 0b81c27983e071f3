package com.didi.unifylogin.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.listener.pojo.WebViewModel;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The listener types of the unified login. Callers across the tree implement them under either their
 * plain names (onSuccess, onCancel...) or short names (a, b...): the plain method is the one the login
 * calls, and by default it forwards to the short one, so either kind of implementation is reached.
 */
public final class LoginListeners {
    private LoginListeners() {
    }

    /** Told when a login finishes or is cancelled. */
    public interface LoginListener {
        default void onSuccess(Activity activity, String token) { a(activity, token); }
        default void onCancel() { a(); }
        default void a(Activity activity, String token) { }
        default void a() { }
    }

    /** Told when the user logs out. */
    public interface LoginOutListener {
        void onSuccess();
    }

    /** Told when the token changes (login or ticket refresh). */
    public interface TokenListener {
        default void onSuccess(String token) { onTokenChanged(token); }
        default void onTokenChanged(String token) { a(token); }
        default void a(String token) { b(token); }
        default void b(String token) { }
    }

    /** Told when the user's info changes. */
    public interface UserInfoListener {
        default void onUserInfoChanged() { onGetInfo(); }
        default void onGetInfo() { }
    }

    public interface SetCellListener {
        default void onSuccess(Activity activity) { a(activity); }
        default void onCancel() { a(); }
        default void a(Activity activity) { }
        default void a() { }
    }

    public interface ModifyPasswordListener {
        default void onSuccess(Activity activity) { }
        default void onCancel() { }
    }

    public interface CancelAccFinishListener {
        default void onSuccess(Activity activity) { a(activity); }
        default void a(Activity activity) { }
        default void a() { }
    }

    public interface InterceptorCallback {
        void onSuccess();

        void onFailed(int code, String message);
    }

    /** Runs after a login before the login screens close; calls the callback to go on. */
    public interface LoginInterceptor {
        void onInterceptor(String token, FragmentActivity activity, InterceptorCallback callback);
    }

    /** Told whether the stored ticket is still valid; short names: a(response) valid, a() not. */
    public interface ValidateTicketListener {
        default void onSuccess() { a(""); }
        default void onFailed() { a(); }
        default void a(String response) { }
        default void a() { }
    }

    /** Told when the login screens are about to close after a login. */
    public interface LoginJumpListener {
        default void jump(Activity activity) { a(); }
        default void a() { }
    }

    public interface BizLoginListener {
        default void onSuccess(String userId) { a(userId); }
        default void onSuccess() { }
        default void onFail() { a(); }
        default void a(String userId) { onSuccess(); }
        default void a() { }
    }

    public interface CancelListener {
        void onResult(boolean isSuccess);
    }

    public interface MultiFactorListener {
        void onSuccess();

        void onFail(Exception e);

        void onCancel();
    }

    public interface VerifyCodeListener {
        default void onSuccess(FragmentActivity activity, String requestId, String verifyCode) { }
        default void onFail() { }
        default void onActivityCreated(Activity activity) { }
        default void onActivityDestroy() { }
    }

    public interface GlobalizationListener {
        default String getLanguage() {
            Locale locale = getLocale();
            return locale == null ? Locale.getDefault().toLanguageTag() : locale.toLanguageTag();
        }

        default Locale getLocale() { return Locale.getDefault(); }
    }

    public interface LocationListener {
        default int getCityId() { return -1; }
        default String getMapType() { return null; }
        default double getLat() { return getLatitude(); }
        default double getLng() { return getLongitude(); }
        default double getLatitude() { return 0; }
        default double getLongitude() { return 0; }
        default int getCoordinateType() { return 0; }
    }

    /** Gives the risk-control parameters sent with login requests. */
    public interface RiskParamListener {
        default String b(android.content.Context context) { return null; }
    }

    public interface WebViewListener {
        default void openWebView(WebViewModel model) { a(model); }
        default void a(WebViewModel model) { }
    }

    /** Opens a login web page (the intent carries its url) and reports whether the check passed. */
    public interface LoginWebListener {
        void onStartWebActivity(Intent intent, LoginWebCallback callback);

        interface LoginWebCallback {
            void onResult(boolean isSuccess);
        }
    }

    public interface FaceCallback {
        void onResult(int faceRetryCount);
    }

    public interface FaceListener {
        default void onFaceVerify(FaceParam param, FaceCallback callback) { verifyFace(param, callback); }
        default void verifyFace(FaceParam param, FaceCallback callback) { }
    }

    public interface PermissionListener {
        void onPermissionDenied(Activity activity, List<String> permissions);
    }

    public interface InitBeforeLoginListener {
        default void onInit() { a(); }
        default void a() { }
    }

    public interface OttListener {
        void onSuccess(Object result);

        void onFail(Throwable e);
    }

    /** Shows dialogs, toasts and loading for the login screens. */
    public interface ViewHelper {
        default void showDialog(FragmentActivity act, String title, String rightStr, String leftStr, String centerStr,
                                boolean newTask, View.OnClickListener okListener, View.OnClickListener cancelListener) {
            a(act, title, rightStr, leftStr, centerStr, okListener, cancelListener);
        }
        default void showLoading(FragmentActivity act, String loadingStr, boolean touchCancel) { }
        default void hideLoading() { e(); }
        default void showToast(FragmentActivity act, String msg) { c(act, msg); }
        default void showErrorToast(FragmentActivity act, String msg) { d(act, msg); }
        default void showSuccessToast(FragmentActivity act, String msg) { f(act, msg); }
        default void a(FragmentActivity act, String title, String rightStr, String leftStr, String centerStr,
                       View.OnClickListener okListener, View.OnClickListener cancelListener) { }
        default void c(FragmentActivity act, String msg) { }
        default void d(FragmentActivity act, String msg) { }
        default void e() { }
        default void f(FragmentActivity act, String msg) { }
    }

    /** Lets the app adjust every login activity as it is created. */
    public abstract static class LoginBaseActivityDelegate {
        public void onCreate(Bundle savedInstanceState, FragmentActivity activity) {
            a(activity);
        }

        public void a(FragmentActivity activity) {
        }
    }
}
