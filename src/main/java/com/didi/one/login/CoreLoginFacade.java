package com.didi.one.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.one.login.model.UserInfo;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.unifylogin.api.ILoginActionApi;
import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.api.LoginBaseFacade;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.externalfunction.ExternalFunction;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;
import com.didi.unifylogin.store.LoginStore;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.net.UserInfoService;
import com.didi.usercenter.net.pojo.UserInfoReqParam;
import com.didi.usercenter.store.UserCenterStore;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static facade that joins the app to the unified login (OneLoginFacade: store, action, function,
 * config). init() must run first; it keeps the context, hands the login SDK the app's listeners and
 * forwards login, logout, token and user-info events to com.didi.one.login.store.LoginListeners and
 * as broadcasts. Nothing here signs in: a login only happens through the login screens.
 */
public class CoreLoginFacade {

    private static final String TAG = "CoreLoginFacade";
    private static final String BROADCAST_PERMISSION = "com.didi.passenger.sdk.login.permission.broadcast";

    /** Null until init() runs. */
    public static Context context;

    public static final AtomicBoolean initDone = new AtomicBoolean(false);
    public static final AtomicBoolean autoRefreshEnabled = new AtomicBoolean(false);

    private static ILoginStoreApi store() {
        return OneLoginFacade.getStore();
    }

    private static ILoginActionApi action() {
        return OneLoginFacade.getAction();
    }

    private static ILoginFunctionApi function() {
        return OneLoginFacade.getFunction();
    }

    // ---- who is signed in ----

    public static String getToken() { return store().getToken(); }

    public static String getUid() { return store().getUid(); }

    public static String getPhone() { return store().getPhone(); }

    public static boolean isLoginNow() { return store().isLoginNow(); }

    public static boolean isLogin() { return isLoginNow(); }

    public static boolean isLoggedIn() { return isLoginNow(); }

    /** 1 when signed in, 0 when not. */
    public static int getLoginState() { return store().getLoginState(); }

    /** The ticket sent to web pages: the token. */
    public static String getTicket() { return getToken(); }

    /** The pid is no longer issued; always empty. */
    public static String getPid() { return ""; }

    /** The country id saved with the last login, or "" before any. */
    public static String getCountryCode() {
        String id = LoginStore.getInstance().getValue("country_id");
        return id == null ? "" : id;
    }

    /** Short names of the same questions: f() signed in, c() token, d() uid, b() phone, j() ticket. */
    public static boolean f() { return isLoginNow(); }

    public static String c() { return getToken(); }

    public static String d() { return getUid(); }

    public static String b() { return getPhone(); }

    public static String j() { return getTicket(); }

    // ---- screens ----

    /** Opens the login screens; the user signs in there. */
    public static void startLogin(Context ctx) {
        if (ctx != null) {
            action().startLogin(ctx);
        }
    }

    public static void showLogin(Context ctx) { startLogin(ctx); }

    public static void goToLogin(Context ctx) { startLogin(ctx); }

    public static void c(Context ctx) { startLogin(ctx); }

    public static void g(Context ctx) { startLogin(ctx); }

    /** phone and bundle are no longer used. */
    public static void a(Context ctx, String phone, Bundle bundle) { startLogin(ctx); }

    public static void a(Context ctx, LoginListeners.CancelAccFinishListener listener) {
        action().startCancelAccount(ctx, listener);
    }

    public static void a(Context ctx, LoginListeners.ModifyPasswordListener listener) {
        action().startModifyPassword(ctx, listener);
    }

    public static void passwordSetting(Context ctx, LoginListeners.ModifyPasswordListener listener) {
        action().startModifyPassword(ctx, listener);
    }

    public static void a(Context ctx, LoginListeners.SetCellListener listener) {
        action().startSetCell(ctx, listener);
    }

    /** Asks the server whether the stored ticket is still valid. */
    public static void a(Context ctx, LoginListeners.ValidateTicketListener listener) {
        new ExternalFunction().validateTicket(ctx, listener);
    }

    /**
     * Opens the verify-code screens for a multi-factor check of the given scene; the result goes to
     * the listener (success once a code is verified, cancel when the screens close without one).
     */
    public static void openMfaVerifyPage(Context ctx, String sceneId, String sessionId,
                                         final LoginListeners.MultiFactorListener listener) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("session_id", sessionId);
        action().startVerifyCode(ctx, sceneId, params, new LoginListeners.VerifyCodeListener() {
            private boolean done;

            @Override
            public void onSuccess(androidx.fragment.app.FragmentActivity activity, String requestId, String verifyCode) {
                done = true;
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onFail() {
                done = true;
                if (listener != null) listener.onFail(new Exception("verify failed"));
            }

            @Override
            public void onActivityDestroy() {
                if (!done && listener != null) listener.onCancel();
            }
        });
    }

    /** Signs out: clears the stored login (the logout listeners then run). */
    public static void logout() {
        if (context != null) {
            action().logout(context);
        }
    }

    public static void g() { logout(); }

    // ---- listeners ----

    public static void a(com.didi.one.login.store.LoginListeners.LoginListener l) {
        com.didi.one.login.store.LoginListeners.addLoginListener(l);
    }

    public static void b(com.didi.one.login.store.LoginListeners.LoginListener l) {
        com.didi.one.login.store.LoginListeners.removeLoginListener(l);
    }

    public static void setLoginFinishListener(LoginFinishListener l) {
        com.didi.one.login.store.LoginListeners.setFinishListener(l);
    }

    // ---- user info ----

    /** Asks the server for the signed-in user's info; does nothing when signed out. */
    public static void fetchUserInfo() {
        fetchUserInfo(null);
    }

    /** Base URL of the profile service: the "passenger.api.base_url" setting (a system property). */
    public static String userInfoBaseUrl() {
        return System.getProperty("passenger.api.base_url", "");
    }

    public static void fetchUserInfo(@Nullable final RpcService.Callback<com.didi.usercenter.entity.UserInfo> callback) {
        String token = getToken();
        String baseUrl = userInfoBaseUrl();
        if (context == null || !isLoginNow() || TextUtils.isEmpty(token) || TextUtils.isEmpty(baseUrl)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        UserInfoService service = new RpcServiceFactory(context).newRpcService(UserInfoService.class, baseUrl);
        service.fetchUserInfo(new UserInfoReqParam(context, getPhone() == null ? "" : getPhone(), token).getBaseMap(),
                new RpcService.Callback<com.didi.usercenter.entity.UserInfo>() {
                    @Override
                    public void onSuccess(final com.didi.usercenter.entity.UserInfo result) {
                        if (result == null || result.getErrno() != 0) {
                            onFailure(new IOException("user info refused"));
                            return;
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                UserCenterStore store = UserCenterStore.getInstance();
                                store.userInfo = result;
                                store.loginUserInfo = UserInfo.getUserInfo(result);
                                if (callback != null) callback.onSuccess(result);
                                for (UserInfoListener.InfoListener l : UserInfoListener.infoListeners) {
                                    l.onUserInfoChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final IOException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onFailure(e);
                            }
                        });
                    }
                });
    }

    /** Null while no user info is stored; otherwise converted once and cached. */
    @Nullable
    public static UserInfo getUserInfo() {
        UserCenterStore userCenterStore = UserCenterStore.getInstance();
        com.didi.usercenter.entity.UserInfo info = userCenterStore.getUserInfo(context);
        if (info == null) {
            return null;
        }
        if (userCenterStore.loginUserInfo == null) {
            userCenterStore.loginUserInfo = UserInfo.getUserInfo(info);
        }
        return userCenterStore.loginUserInfo;
    }

    // ---- setup ----

    /** Hands the login SDK the app's listeners and joins its events to the app's. Runs once. */
    public static void init(final Application application) {
        context = application.getApplicationContext();
        if (!initDone.compareAndSet(false, true)) {
            return;
        }
        LoginInitParam param = new LoginInitParam(130000);
        param.logListener = new LogListener() {
            @Override
            public void a(String msg) {
                Log.i("LoginSdk", msg);
            }
        };
        param.webViewListener = new LoginListeners.WebViewListener() {
            @Override
            public void a(WebViewModel model) {
                Activity activity = model.c.get();
                if (activity == null || TextUtils.isEmpty(model.b)) {
                    return;
                }
                com.zenvinia.sdk.webview.WebViewModel page = new com.zenvinia.sdk.webview.WebViewModel();
                page.title = model.a;
                page.url = model.b;
                // The app's web screen, named so the login needs no compile-time tie to the app shell.
                Intent intent = new Intent().setClassName(activity, "com.zenvinia.sdk.webview.WebActivity");
                intent.putExtra("web_view_model", page);
                activity.startActivity(intent);
            }
        };
        LoginBaseFacade.getInstance().init(context, param);

        ILoginFunctionApi function = function();
        function.addLoginOutListener(new LoginListeners.LoginOutListener() {
            @Override
            public void onSuccess() {
                UserCenterStore.getInstance().loginUserInfo = null;
                for (com.didi.one.login.store.LoginListeners.LoginListener l : com.didi.one.login.store.LoginListeners.loginListeners) {
                    l.onLoginOut();
                }
                sendBroadcast(new Intent("action_login_out"));
            }
        });
        function.addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String token) {
                for (com.didi.one.login.store.LoginListeners.LoginListener l : com.didi.one.login.store.LoginListeners.loginListeners) {
                    l.onLoginSuccess();
                }
                LoginFinishListener finish = com.didi.one.login.store.LoginListeners.getFinishListener();
                if (finish != null) {
                    finish.onFinish(activity);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfo", getUserInfo());
                bundle.putString("phone", getPhone());
                bundle.putString("Token", getToken());
                bundle.putString("kd_token", getToken());
                bundle.putString("uid", getUid());
                bundle.putString("pid", "");
                bundle.putString("kd_pid", "");
                Intent intent = new Intent("action_login_suscess");
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
        });
        function.addTokenListener(new LoginListeners.TokenListener() {
            @Override
            public void b(String token) {
                for (com.didi.one.login.store.LoginListeners.TokenListener l : com.didi.one.login.store.LoginListeners.tokenListeners) {
                    l.onToken(token);
                }
            }
        });
        UserInfoListener.infoListeners.add(new UserInfoListener.InfoListener() {
            @Override
            public void onUserInfoChanged() {
                UserCenterStore.getInstance().loginUserInfo = null;
                for (com.didi.one.login.store.LoginListeners.UserInfoListener l : com.didi.one.login.store.LoginListeners.userInfoListeners) {
                    l.onUserInfoChanged();
                }
            }
        });
    }

    /** Sends a login broadcast only to receivers holding the app's login permission. */
    private static void sendBroadcast(Intent intent) {
        Context ctx = context;
        if (ctx != null) {
            ctx.sendBroadcast(intent, BROADCAST_PERMISSION + "." + ctx.getPackageName());
        }
    }

    /** Applies the app's login settings once the SDK is started. */
    public static void initConfig() {
        applyLoginConfig(context);
    }

    public static void applyLoginConfig(Context ctx) {
        if (ctx == null) {
            return;
        }
        OneLoginFacade.getConfig().setActivityDelegate(new LoginListeners.LoginBaseActivityDelegate() {
            @Override
            public void a(androidx.fragment.app.FragmentActivity activity) {
                // Sensor portrait: portrait, either way up.
                activity.setRequestedOrientation(7);
            }
        });
    }

    /** Registers the third-party sign-in helpers with the login screens (they sign in only when the user picks one). */
    public static void initThirdPartyLogin(Application application) {
        if (context == null) {
            context = application.getApplicationContext();
        }
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.init();
        initAlipayLogin();
        initWechatLogin();
        initOneKeyLogin();
    }

    public static final AtomicBoolean alipayInitialized = new AtomicBoolean(false);
    public static final AtomicBoolean wechatInitialized = new AtomicBoolean(false);
    public static final AtomicBoolean oneKeyInitialized = new AtomicBoolean(false);

    /** Runs at most once; needs the context from init(). */
    public static void initAlipayLogin() {
        if (context == null || !alipayInitialized.compareAndSet(false, true)) {
            return;
        }
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(
                new com.didi.alipaylogin.AliPayLoginHelper("YOUR_ALIPAY_APP_ID", "YOUR_ALIPAY_APP_ID", false));
    }

    /** Runs at most once; a failed setup is not retried. */
    public static void initWechatLogin() {
        if (context == null || !wechatInitialized.compareAndSet(false, true)) {
            return;
        }
        try {
            com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(
                    new com.didi.wechatlogin.WechatLoginHelper(context, "YOUR_WECHAT_APP_ID"));
        } catch (Exception e) {
            Log.w(TAG, "wechat login setup failed", e);
        }
    }

    /** Runs at most once; also kept in ThirdPartyLoginManager.b for direct access. */
    public static void initOneKeyLogin() {
        if (context == null || !oneKeyInitialized.compareAndSet(false, true)) {
            return;
        }
        com.didi.onekeylogin.OneKeyAliLoginHelper helper =
                new com.didi.onekeylogin.OneKeyAliLoginHelper(context, "", true, 0, "");
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(helper);
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.b = helper;
    }

    /** Refreshes the stored ticket when it has expired, five seconds after start and not before. */
    public static void enableAutoRefresh() {
        if (!autoRefreshEnabled.compareAndSet(false, true) || !(context instanceof Application)) {
            return;
        }
        final Application app = (Application) context;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                function().refreshTicketIfExpired(app);
            }
        }, 5000L);
    }
}
