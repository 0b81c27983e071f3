/*
 * Connects the app to the unified login SDK and exposes the sign-in state to the rest of the app.
 * init fills a LoginInitParam with listeners for language, location, logging, web pages, risk
 * tokens and dialogs, and hands it to LoginBaseFacade. It then registers login, logout, token and
 * user-info listeners that pass SDK events to the app's own listener queues and to
 * permission-guarded broadcasts. Third-party sign-in helpers are registered at most once each,
 * guarded by atomic flags. The static context set by init or initThirdPartyLogin is shared by most
 * methods, and several of them return early or fail while it is null.
 */
package com.didi.one.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.alipaylogin.AliPayLoginHelper;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.onekeylogin.OneKeyAliLoginHelper;
import com.didi.sdk.app.initialize.BootMonitor;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.ILoginConfigApi;
import com.didi.unifylogin.api.ILoginActionApi;
import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.api.LoginBaseFacade;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.externalfunction.ExternalFunction;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.net.UserInfoService;
import com.didi.usercenter.net.pojo.UserInfoReqParam;
import com.didi.usercenter.store.UserCenterStore;
import com.didi.wechatlogin.WechatLoginHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.IA3Manager;
import com.zenvinia.sdk.sidebar.setup.mutilocale.LocaleChangeListener;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.sdk.util.LogUtil;
import com.zenvinia.sdk.util.nation.NationTypeUtil;
import com.zenvinia.sdk.webview.factor.LoginProxyWebActivity;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.common.net.base.BaseRequest;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLoginFacade {

    /**
     * Application context, null until init or initThirdPartyLogin runs; the broadcasts, location
     * lookups and helper setup all read it.
     */
    public static Context context;

    /**
     * Read once when the class loads, so init sees the boot monitor's state from that moment, not
     * from the moment it is called.
     */
    public static final boolean bootCompleted = BootMonitor.INSTANCE.getLoginLazyState();

    /**
     * Lets the body of the before-login listener run only for its first call.
     */
    public static final AtomicBoolean initBeforeLoginDone = new AtomicBoolean(false);
    /**
     * This flag and the next two are flipped by compareAndSet at the top of their init methods, so
     * each helper reaches ThirdPartyLoginManager at most once, even when init and
     * initThirdPartyLogin both call it or calls race on threads.
     */
    public static final AtomicBoolean alipayInitialized = new AtomicBoolean(false);
    public static final AtomicBoolean wechatInitialized = new AtomicBoolean(false);
    public static final AtomicBoolean oneKeyInitialized = new AtomicBoolean(false);

    /**
     * Returns at once when no one is signed in; otherwise hands the request to the overload. This
     * callback's methods are empty, so the result reaches the app only through the store update
     * and the info-listener calls made by the overload.
     */
    public static void fetchUserInfo() {
        ILoginStoreApi loginStoreApi = OneLoginFacade.getStore();
        if (!loginStoreApi.isLoginNow()) {
            return;
        }
        Context context = CoreLoginFacade.context;
        String token = loginStoreApi.getToken();
        String language = LocaleCodeHolder.getInstance().getLocaleCode();
        RpcService.Callback<com.didi.usercenter.entity.UserInfo> callback = new RpcService.Callback<com.didi.usercenter.entity.UserInfo>() {

            @Override
            public final void onFailure(IOException iOException) {
            }

            @Override
            public final void onSuccess(com.didi.usercenter.entity.UserInfo userInfo) {
            }
        };
        // Nothing is requested without a context or a token; the overload checks both again,
        // together with the base url.
        if (context == null || TextUtil.isEmpty(token)) {
            IOException iOException = new IOException();
        } else {
            fetchUserInfo(callback);
        }
    }

    @Nullable
    public static UserInfo getUserInfo() {
        Context context = CoreLoginFacade.context;
        if (UserCenterStore.getInstance().getUserInfo(context) == null) {
            return null;
        }
        Context context2 = CoreLoginFacade.context;
        UserCenterStore userCenterStore = UserCenterStore.getInstance();
        if (userCenterStore.loginUserInfo == null) {
            userCenterStore.loginUserInfo = UserInfo.getUserInfo(userCenterStore.getUserInfo(context2));
        }
        return userCenterStore.loginUserInfo;
    }

    /**
     * Must run before most other members because it sets context. Order: build the param
     * listeners, start the SDK with them, attach the Apollo listeners, default the base url,
     * register the login, logout, token and user-info listeners, schedule a ticket refresh, then
     * set up the sign-in helpers.
     */
    public static void init(@NonNull final Application application) {
        context = application.getApplicationContext();
        LoginInitParam param = new LoginInitParam(130000);
        // The app key sent to the login SDK is the install channel id.
        param.appKey = ChannelUtil.getChannelId(application);
        LoginCountryEnum.CHAIN.getCountryId();
        param.globalizationListener = new LoginListeners.GlobalizationListener() {

            @Override
            public final String getLanguage() {
                return LocaleCodeHolder.getInstance().getLocaleCode();
            }
        };
        // When there is no last known location, for example before the first fix, both getLat and
        // getLng report 0.0, so the SDK sees (0.0, 0.0).
        param.locationListener = new LoginListeners.LocationListener() {

            @Override
            public final int getCityId() {
                return BaseRequest.getCityId();
            }

            @Override
            public final double getLat() {
                DIDILocation location = DIDILocationManager.getInstance(CoreLoginFacade.context).getLastKnownLocation();
                if (location != null) {
                    return location.getLatitude();
                }
                return 0.0;
            }

            @Override
            public final double getLng() {
                DIDILocation location = DIDILocationManager.getInstance(CoreLoginFacade.context).getLastKnownLocation();
                if (location != null) {
                    return location.getLongitude();
                }
                return 0.0;
            }

            @Override
            public final String getMapType() {
                // The map type is the enum constant name of the nation component's map vendor.
                return NationTypeUtil.nationTypeComponent.getMapVendor().name();
            }
        };
        // Writes each SDK log line at info level to a "LoginSdk" logger on the "main" channel.
        param.logListener = new LogListener() {

            private final Logger logger = LoggerFactory.getLogger("LoginSdk", "main");

            @Override
            public final void a(String str) {
                this.logger.info(str, new Object[0]);
            }
        };
        param.netModeListener = new LoginNetModeListener() {

            // Always reports the release environment, whatever the build.
            @Override
            public final LoginEnvironment a() {
                return LoginEnvironment.RELEASE;
            }
        };
        param.webViewListener = new LoginListeners.WebViewListener() {

            // Opens a login-related page in the app's own web screen, with title a and url b and
            // without common or posted base parameters.
            @Override
            public final void a(WebViewModel webViewModel) {
                // When c yields no activity, nothing is opened.
                Activity activity = webViewModel.c.get();
                if (activity != null) {
                    com.zenvinia.sdk.webview.WebViewModel webViewModel2 = new com.zenvinia.sdk.webview.WebViewModel();
                    webViewModel2.title = webViewModel.a;
                    webViewModel2.url = webViewModel.b;
                    webViewModel2.isAddCommonParam = false;
                    webViewModel2.isPostBaseParams = false;
                    // Started by class name, so an activity with exactly this name must be
                    // declared in the manifest.
                    Intent intent = new Intent().setClassName(activity, "com.zenvinia.sdk.webview.WebActivity");
                    intent.putExtra("web_view_model", webViewModel2);
                    activity.startActivity(intent);
                }
            }
        };
        // Supplies the A3 token as the risk parameter, or null when no IA3Manager component is
        // loaded.
        param.riskParamListener = new LoginListeners.RiskParamListener() {

            @Override
            @Nullable
            public final String b(Context context) {
                IA3Manager iA3Manager = ComponentLoadUtil.getComponent(IA3Manager.class);
                if (iA3Manager != null) {
                    return iA3Manager.getA3Token(context);
                }
                return null;
            }
        };
        // With boot monitoring on, Alipay and WeChat login are set up only once a login is about to start.
        if (bootCompleted) {
            LoginListeners.InitBeforeLoginListener initBeforeLoginListener = new LoginListeners.InitBeforeLoginListener() {

                @Override
                public final void a() {
                    // compareAndSet makes only the first call do the setup; each init method also
                    // keeps its own flag.
                    if (!CoreLoginFacade.initBeforeLoginDone.compareAndSet(false, true)) {
                        return;
                    }
                    LogUtil.d("CoreLoginFacade, InitBeforeLoginListener initAlipayLogin");
                    CoreLoginFacade.initAlipayLogin();
                    LogUtil.d("CoreLoginFacade, InitBeforeLoginListener initWechatLogin");
                    CoreLoginFacade.initWechatLogin();
                }
            };
        }
        // Shows the SDK's dialogs, loading spinner and toasts with the app's own widgets.
        param.viewHelper = new LoginListeners.ViewHelper() {

            @Override
            public final void a(FragmentActivity fragmentActivity, String str, String str2, String str3, String str4, View.OnClickListener onClickListener,
                                View.OnClickListener onClickListener2) {
                // str4 is paired with onClickListener2 and str3 with onClickListener; each is
                // wrapped in a HummerCallback, which dismisses the dialog before forwarding the
                // click.
                FreeDialog dialog = KFreeDialog.createDialogWithSecondary(fragmentActivity, null, str, str2,
                        str4, new HummerCallback(0, onClickListener2), str3, new HummerCallback(1, onClickListener));

                dialog.show(fragmentActivity.getSupportFragmentManager(), "login");

            }

            @Override
            public final void showLoading(FragmentActivity absLoginBaseActivity, String str, boolean touchCancel) {
                FragmentManager supportFragmentManager = absLoginBaseActivity.getSupportFragmentManager();
                ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.setMessage(str, false);
                progressDialogFragment.show(supportFragmentManager, "");
                CoreLoginFacade.loadingDialog = progressDialogFragment;
            }

            @Override
            public final void c(FragmentActivity fragmentActivity, String str) {
                // c and d both show a plain toast; f shows the success style.
                ToastHelper.showToast(fragmentActivity, str);
            }

            @Override
            public final void d(FragmentActivity fragmentActivity, String str) {
                ToastHelper.showToast(fragmentActivity, str);
            }

            @Override
            public final void e() {
                // Dismisses only the last stored dialog and does nothing when none was shown. The
                // reference is cleared afterwards.
                ProgressDialogFragment progressDialogFragment = CoreLoginFacade.loadingDialog;
                if (progressDialogFragment != null) {
                    progressDialogFragment.dismiss();
                    CoreLoginFacade.loadingDialog = null;
                }
            }

            @Override
            public final void f(FragmentActivity fragmentActivity, String str) {
                ToastHelper.showSuccess(fragmentActivity, str);
            }
        };
        // The SDK reads the param here, so every listener above must be set before this call.
        LoginBaseFacade.getInstance().init(application, param);
        // Two separate instances, one for toggle changes and one for cache loads; both only fetch
        // the config API.
        Apollo.addToggleStateChangeListener(new PhoneNumberEncryptListener());
        Apollo.addCacheLoadedListener(new PhoneNumberEncryptListener());
        // A base url already set (a setting) is kept.
        if (TextUtil.isEmpty(System.getProperty("passenger.api.base_url"))) {
            System.setProperty("passenger.api.base_url", "https://api.example/");
        }

        LoginLog.log("LoginFacade new initUser()");
        ILoginFunctionApi iLoginFunctionApi = OneLoginFacade.getFunction();
        // On logout, broadcasts action_login_out to receivers holding the package-bound
        // permission, and only once context is set.
        iLoginFunctionApi.addLoginOutListener(new LoginListeners.LoginOutListener() {

            @Override
            public final void onSuccess() {
                Context context = CoreLoginFacade.context;
                if (context != null) {
                    // Only receivers holding this permission, built from WsgSecInfo.packageName(context),
                    // get the broadcast. The success broadcast below uses the same permission.
                    String str = "com.didi.passenger.sdk.login.permission.broadcast." + WsgSecInfo.packageName(context);
                    Intent intent = new Intent("action_login_out");
                    context.sendBroadcast(intent, str);
                }
            }
        });

        iLoginFunctionApi.addLoginListener(new LoginListeners.LoginListener() {

            @Override
            public final void onCancel() {
                // A cancelled login is reported to the app's listeners as a logout.
                for (com.didi.one.login.store.LoginListeners.LoginListener listener : com.didi.one.login.store.LoginListeners.loginListeners) {
                    listener.onLoginOut();
                }
            }

            @Override
            public final void onSuccess(Activity activity, String str) {
                // The app's listeners are notified first, on the same thread, before the broadcast
                // goes out.
                for (com.didi.one.login.store.LoginListeners.LoginListener listener : com.didi.one.login.store.LoginListeners.loginListeners) {
                    listener.onLoginSuccess();
                }
                Bundle bundle = new Bundle();
                // getUserInfo may return null here, in which case the bundle carries a null
                // UserInfo.
                bundle.putParcelable("UserInfo", CoreLoginFacade.getUserInfo());
                ILoginStoreApi loginStoreApi = OneLoginFacade.getStore();
                bundle.putString("phone", loginStoreApi.getPhone());
                bundle.putString("Token", loginStoreApi.getToken());
                // The same token goes under both "Token" and "kd_token"; both pid keys are empty,
                // as getPid is.
                bundle.putString("kd_token", loginStoreApi.getToken());
                bundle.putString("uid", loginStoreApi.getUid());
                bundle.putString("pid", "");
                bundle.putString("kd_pid", "");
                Context context = CoreLoginFacade.context;
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("action_login_suscess");
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent, "com.didi.passenger.sdk.login.permission.broadcast." + WsgSecInfo.packageName(context));
                }
            }
        });

        // Removes itself on its first call, so it runs only once.
        iLoginFunctionApi.addLoginJumpListener(new LoginListeners.LoginJumpListener() {

            @Override
            public final void a() {
                ConcurrentLinkedQueue<com.didi.one.login.store.LoginListeners.UserInfoListener> concurrentLinkedQueue = com.didi.one.login.store.LoginListeners.userInfoListeners;
                OneLoginFacade.getFunction().removeLoginJumpListener(this);
            }
        });
        // Passes the token given by the SDK to each app token listener, in queue order.
        iLoginFunctionApi.addTokenListener(new LoginListeners.TokenListener() {

            @Override
            public final void b(String str) {
                for (com.didi.one.login.store.LoginListeners.TokenListener listener : com.didi.one.login.store.LoginListeners.tokenListeners) {
                    Context context = CoreLoginFacade.context;
                    OneLoginFacade.getStore().getToken();
                    listener.onToken(str);
                }
            }
        });
        // Added to UserInfoListener.infoListeners below; fetchUserInfo(callback) walks that list
        // after a successful fetch, so the app's user-info listeners hear of every refresh.
        UserInfoListener.InfoListener infoListener = new UserInfoListener.InfoListener() {

            @Override
            public final void onUserInfoChanged() {
                for (com.didi.one.login.store.LoginListeners.UserInfoListener listener : com.didi.one.login.store.LoginListeners.userInfoListeners) {
                    listener.onUserInfoChanged();
                }
            }
        };
        UserInfoListener.infoListeners.add(infoListener);
        LoginLog.log("LoginFacade new initListener()");
        ILoginConfigApi iLoginConfigApi = OneLoginFacade.getConfig();
        iLoginConfigApi.setActivityDelegate(new LoginListeners.LoginBaseActivityDelegate() {
            @Override
            public final void a(FragmentActivity fragmentActivity) {
                // 7 is the platform's sensor-portrait orientation constant, applied to each login
                // screen the SDK opens.
                fragmentActivity.setRequestedOrientation(7);
            }
        });
        // Web pages the SDK asks for are opened through LoginProxyWebActivity from the
        // application, with the SDK's callback passed along.
        ListenerManager.setLoginWebListener((intent, callback) -> LoginProxyWebActivity.startActivity(application, intent, callback));
        // The expired-ticket check runs 5000 ms after init on the UI thread, not at once.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                OneLoginFacade.getFunction().refreshTicketIfExpired(application);
            }
        }, 5000L);

        // After boot, only one-key login is set up now, and only when the store check fails or
        // LoginStore.getInstance().getToken() is empty. Alipay and WeChat wait for the before-login listener.
        // Otherwise all three are set up immediately.
        if (bootCompleted) {
            // Example: signed in with a stored token, one-key login is skipped; signed out, or
            // with an empty token, it is set up now.
            if (!OneLoginFacade.getStore().isLoginNow() || TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
                initOneKeyLogin();
            }
        } else {
            initAlipayLogin();
            initWechatLogin();
            initOneKeyLogin();
        }
    }

    public static void initAlipayLogin() {
        // Needs context: with a null context, getString throws NullPointerException after the flag
        // is already true, so later calls never retry.
        LogUtil.e(3, "CoreLoginFacade, initAlipayLogin isAlipayInitialized: " + alipayInitialized.get());
        if (!alipayInitialized.compareAndSet(false, true)) {
            return;
        }
        Context context2 = context;
        String string = context2.getString(R.string.alipay_login_scheme);
        AliPayLoginHelper aliPayLoginHelper = new AliPayLoginHelper("YOUR_ALIPAY_APP_ID", "YOUR_ALIPAY_APP_ID", false);
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(aliPayLoginHelper);
    }

    public static void initWechatLogin() {
        LogUtil.e(3, "CoreLoginFacade, initWechatLogin isWechatInitialized: " + wechatInitialized.get());
        if (!wechatInitialized.compareAndSet(false, true)) {
            return;
        }
        // A failure while building or registering the WeChat helper is swallowed; the flag stays
        // true, so it is not retried.
        try {
            Context context2 = context;
            WechatLoginHelper wechatLoginHelper = new WechatLoginHelper(context2, "YOUR_WECHAT_APP_ID");
            com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(wechatLoginHelper);
        } catch (Exception e) {
        }
    }

    public static void initOneKeyLogin() {
        LogUtil.e(3, "CoreLoginFacade, initOneKeyLogin isOneKeyInitialized: " + oneKeyInitialized.get());
        if (!oneKeyInitialized.compareAndSet(false, true)) {
            return;
        }
        // Also stored in ThirdPartyLoginManager.b, in addition to the registration on the line
        // after.
        OneKeyAliLoginHelper oneKeyAliLoginHelper = new OneKeyAliLoginHelper(context, "", true, R.drawable.icon_ali_onekey_login, "");
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(oneKeyAliLoginHelper);
        ThirdPartyLoginManager.b = oneKeyAliLoginHelper;
    }

    public static void applyLoginConfig(Context context) {
        // Reads the head-image parameter of the "webapp_native_kf_login_img" toggle ("" when
        // absent) and the two policy strings through the class's context.
        ILoginConfigApi iLoginConfigApi = OneLoginFacade.getConfig();
        String str = Apollo.getToggle("webapp_native_kf_login_img").getExperiment().getParam("android_login_head_img", "");
        ResourcesHelper.getString2(CoreLoginFacade.context, R.string.law_policy_login_text);
        CoreLoginFacade.context.getString(R.string.privacy_policy_law_link_for_login);
    }

    /**
     * Registered twice by init, once for toggle changes and once for cache loads; each callback
     * only fetches the config API.
     */
    public static class PhoneNumberEncryptListener implements OnToggleStateChangeListener, OnCacheLoadedListener {

        @Override
        public final void onCacheAlreadyLoaded() {
            ILoginConfigApi iLoginConfigApi = OneLoginFacade.getConfig();
        }

        @Override
        public final void onStateChanged() {
            ILoginConfigApi iLoginConfigApi = OneLoginFacade.getConfig();
        }
    }

    /** The loading dialog shown by the login view helper; only the most recent one is kept. */
    static ProgressDialogFragment loadingDialog;

    /** Dialog button callback: forwards the click to the login SDK's listener and closes the dialog. */
    static final class HummerCallback implements FreeDialogParam.OnClickListener {
        private final int id;
        private final View.OnClickListener listener;

        HummerCallback(int id, View.OnClickListener listener) {
            this.id = id;
            this.listener = listener;
        }

        @Override
        public void onClick(FreeDialog freeDialog, View view) {
            // The dialog closes first; with a null listener the click only closes it.
            freeDialog.dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    // ---- members added after the first commit, used by other in-build files ----

    public static final AtomicBoolean initDone = new AtomicBoolean(false);
    /**
     * Lets enableAutoRefresh schedule its refresh only once.
     */
    public static final AtomicBoolean autoRefreshEnabled = new AtomicBoolean(false);

    /**
     * Each helper asks OneLoginFacade on every call; nothing is cached here.
     */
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

    /**
     * isLogin and isLoggedIn are plain aliases of isLoginNow.
     */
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
        // Read from LoginStore under "country_id"; a missing value becomes "" rather than null.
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
        // A null ctx does nothing.
        if (ctx != null) {
            action().startLogin(ctx);
        }
    }

    public static void showLogin(Context ctx) { startLogin(ctx); }

    public static void goToLogin(Context ctx) { startLogin(ctx); }

    /**
     * Not to be confused with c(), which returns the token; c(Context) and g(Context) open the
     * login screens.
     */
    public static void c(Context ctx) { startLogin(ctx); }

    public static void g(Context ctx) { startLogin(ctx); }

    /** phone and bundle are no longer used. */
    public static void a(Context ctx, String phone, Bundle bundle) { startLogin(ctx); }

    /**
     * This overload and the next three hand the context and listener straight to the SDK's action
     * API; passwordSetting is the same as the password overload.
     */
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
        // A new ExternalFunction is built for each check.
        new ExternalFunction().validateTicket(ctx, listener);
    }

    /**
     * Opens the verify-code screens for a multi-factor check of the given scene; the result goes to
     * the listener (success once a code is verified, cancel when the screens close without one).
     */
    public static void openMfaVerifyPage(Context ctx, String sceneId, String sessionId,
                                         final LoginListeners.MultiFactorListener listener) {
        // The only extra parameter sent with the scene is the session id.
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("session_id", sessionId);
        action().startVerifyCode(ctx, sceneId, params, new LoginListeners.VerifyCodeListener() {
            // Records whether a result came, so closing the screens reports cancel only without
            // one. Example: a failed code calls onFail, and the later destroy adds no cancel.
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
        // Without a context nothing happens and the store stays signed in.
        if (context != null) {
            action().logout(context);
        }
    }

    /**
     * Not to be confused with g(Context), which opens the login screens; g() signs out.
     */
    public static void g() { logout(); }

    // ---- listeners ----

    public static void a(com.didi.one.login.store.LoginListeners.LoginListener l) {
        // Adds to the app-side queue that init's SDK login listener walks on success and on
        // cancel.
        com.didi.one.login.store.LoginListeners.addLoginListener(l);
    }

    public static void b(com.didi.one.login.store.LoginListeners.LoginListener l) {
        com.didi.one.login.store.LoginListeners.removeLoginListener(l);
    }

    /**
     * Stored in com.didi.one.login.store.LoginListeners through setFinishListener.
     */
    public static void setLoginFinishListener(LoginFinishListener l) {
        com.didi.one.login.store.LoginListeners.setFinishListener(l);
    }

    /** Base URL of the profile service: the "passenger.api.base_url" setting (a system property). */
    public static String userInfoBaseUrl() {
        // "" when unset; init fills the property when it is empty, so after init this is
        // non-empty.
        return System.getProperty("passenger.api.base_url", "");
    }

    /**
     * Returns without calling the callback when there is no context, no sign-in, no token or no
     * base url.
     */
    public static void fetchUserInfo(@Nullable final RpcService.Callback<com.didi.usercenter.entity.UserInfo> callback) {
        String token = getToken();
        String baseUrl = userInfoBaseUrl();
        if (context == null || !isLoginNow() || TextUtils.isEmpty(token) || TextUtils.isEmpty(baseUrl)) {
            return;
        }
        // Every result, success or failure, is posted to the main thread before the callback or
        // the store sees it.
        final Handler main = new Handler(Looper.getMainLooper());
        UserInfoService service = new RpcServiceFactory(context).newRpcService(UserInfoService.class, baseUrl);
        // A null phone is sent as "".
        service.fetchUserInfo(new UserInfoReqParam(context, getPhone() == null ? "" : getPhone(), token).getBaseMap(),
                new RpcService.Callback<com.didi.usercenter.entity.UserInfo>() {
                    @Override
                    public void onSuccess(final com.didi.usercenter.entity.UserInfo result) {
                        // A null reply or a non-zero errno is treated as a failure, so the
                        // callback gets an IOException instead of the data.
                        if (result == null || result.getErrno() != 0) {
                            onFailure(new IOException("user info refused"));
                            return;
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Both store fields are replaced, so the next getUserInfo returns
                                // the converted new info.
                                UserCenterStore store = UserCenterStore.getInstance();
                                store.userInfo = result;
                                store.loginUserInfo = UserInfo.getUserInfo(result);
                                if (callback != null) callback.onSuccess(result);
                                // This list includes the listener added by init, which passes the
                                // change on to the app's user-info listeners.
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

    /** Applies the app's login settings once the SDK is started. */
    public static void initConfig() {
        // Applies the login settings through applyLoginConfig, which reads from the class's
        // context.
        applyLoginConfig(context);
    }

    /** Registers the third-party sign-in helpers with the login screens (they sign in only when the user picks one). */
    public static void initThirdPartyLogin(Application application) {
        // A context set earlier by init is kept.
        if (context == null) {
            context = application.getApplicationContext();
        }
        // The manager is initialised before helpers are registered; helpers already registered by
        // init are skipped because their flags are set.
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.init();
        initAlipayLogin();
        initWechatLogin();
        initOneKeyLogin();
    }

    /** Refreshes the stored ticket when it has expired, five seconds after start and not before. */
    public static void enableAutoRefresh() {
        // compareAndSet runs first, so when context is not an Application the flag is still set
        // and a later call does not try again.
        if (!autoRefreshEnabled.compareAndSet(false, true) || !(context instanceof Application)) {
            return;
        }
        final Application app = (Application) context;
        // Runs on the main thread 5000 ms later, the same delay init uses.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                function().refreshTicketIfExpired(app);
            }
        }, 5000L);
    }
}
