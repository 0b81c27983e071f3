package com.didi.one.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.alipaylogin.AliPayLoginHelper;
import com.didi.one.login.model.UserInfo;
import com.didi.onekeylogin.OneKeyAliLoginHelper;
import com.didi.sdk.app.initialize.BootMonitor;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.ILoginConfigApi;
import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.usercenter.api.UserCenterFacade;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.net.UserInfoApi;
import com.didi.usercenter.store.UserCenterStore;
import com.didi.wechatlogin.WechatLoginHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.IA3Manager;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.sidebar.setup.mutilocale.LocaleChangeListener;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.sdk.util.LogUtil;
import com.zenvinia.sdk.util.nation.NationTypeUtil;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.widget.KFLoadingDialog;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static facade that configures the login SDK once. Every field is process-wide, and init() must
 * run before the other methods because it sets context.
 */
public class CoreLoginFacade {

    /**
     * Null until init() runs. fetchUserInfo and the login callbacks check it, but the Alipay and
     * WeChat setup and applyLoginConfig use it without a check.
     */
    public static Context context;

    /**
     * Read once when the class loads, so it cannot change later. It decides whether third-party
     * logins are set up eagerly in init() or later, when a login is about to start.
     */
    public static final boolean bootCompleted = BootMonitor.a.b();

    /**
     * Each flag lets its setup run at most once, even under concurrent calls. compareAndSet lets
     * exactly one caller through, and the flag is never reset.
     */
    public static final AtomicBoolean initBeforeLoginDone = new AtomicBoolean(false);
    public static final AtomicBoolean alipayInitialized = new AtomicBoolean(false);
    public static final AtomicBoolean wechatInitialized = new AtomicBoolean(false);
    public static final AtomicBoolean oneKeyInitialized = new AtomicBoolean(false);

    /**
     * Does nothing unless the store's d() check passes. The request is sent only when context is
     * set and the token is non-empty, and the callback ignores both success and failure.
     */
    public static void fetchUserInfo() {
        ILoginStoreApi loginStoreApi = OneLoginFacade.b;
        if (!loginStoreApi.d()) {
            return;
        }
        UserCenterFacade userCenterFacade = UserCenterFacade.a;
        Context context = CoreLoginFacade.context;
        String token = loginStoreApi.getToken();
        String language = MultiLocaleStore.getInstance().b();
        RpcService.Callback<com.didi.usercenter.entity.UserInfo> callback = new RpcService.Callback<com.didi.usercenter.entity.UserInfo>() {

            @Override
            public final void a(IOException iOException) {
            }

            @Override
            public final void onSuccess(com.didi.usercenter.entity.UserInfo userInfo) {
            }
        };
        userCenterFacade.getClass();
        if (context == null || TextUtil.isEmpty(token)) {
            IOException iOException = new IOException();
        } else {
            UserInfoApi.requestUserInfo(context, token, language, callback);
        }
    }

    /**
     * Returns null while the store holds no user info. Otherwise it converts the stored info once
     * and caches it in loginUserInfo, so later calls return that same object.
     */
    @Nullable
    public static UserInfo getUserInfo() {
        UserCenterFacade userCenterFacade = UserCenterFacade.a;
        Context context = CoreLoginFacade.context;
        userCenterFacade.getClass();
        if (UserCenterStore.getInstance().getUserInfo(context) == null) {
            return null;
        }
        Context context2 = CoreLoginFacade.context;
        userCenterFacade.getClass();
        UserCenterStore userCenterStore = UserCenterStore.getInstance();
        if (userCenterStore.loginUserInfo == null) {
            userCenterStore.loginUserInfo = UserInfo.getUserInfo(userCenterStore.getUserInfo(context2));
        }
        return userCenterStore.loginUserInfo;
    }

    /**
     * Order matters: every param field must be set before OneLoginFacade.e.a(application, param)
     * consumes it. The listeners are registered only after that call.
     */
    public static void init(@NonNull final Application application) {
        context = application.getApplicationContext();
        LoginInitParam param = new LoginInitParam();
        param.a = 130000;
        param.b = ChannelUtil.getChannelId(application);
        LoginCountryEnum.CHAIN.getCountryId();
        param.e = new LoginListeners.GlobalizationListener() {

            @Override
            public final String getLanguage() {
                return MultiLocaleStore.getInstance().b();
            }
        };
        param.c = new LoginListeners.LocationListener() {

            @Override
            public final int getCityId() {
                return ReverseLocationStore.e().getCityId();
            }

            // With no location fix this reports 0.0, the same value as a real zero latitude.
            // getLng behaves the same way.
            @Override
            public final double getLat() {
                DIDILocation location = LocationPerformer.d().g;
                if (location != null) {
                    return location.getLatitude();
                }
                return 0.0;
            }

            @Override
            public final double getLng() {
                DIDILocation location = LocationPerformer.d().g;
                if (location != null) {
                    return location.getLongitude();
                }
                return 0.0;
            }

            @Override
            public final String getMapType() {
                return NationTypeUtil.nationTypeComponent.d();
            }
        };
        param.g = new LogListener() {

            private final Logger logger = LoggerFactory.a("LoginSdk", "main");

            @Override
            public final void a(String str) {
                this.logger.b(str, new Object[0]);
            }
        };
        // Always reports the release environment, whatever the build.
        param.h = new LoginNetModeListener() {

            @Override
            public final LoginEnvironment a() {
                return LoginEnvironment.RELEASE;
            }
        };
        param.f = new LoginListeners.WebViewListener() {

            @Override
            public final void a(WebViewModel webViewModel) {
                // When the referenced activity is no longer available, no page opens.
                Activity activity = webViewModel.c.get();
                if (activity != null) {
                    com.zenvinia.sdk.webview.WebViewModel webViewModel2 = new com.zenvinia.sdk.webview.WebViewModel();
                    webViewModel2.title = webViewModel.a;
                    webViewModel2.url = webViewModel.b;
                    // The page is opened without the common query or post parameters.
                    webViewModel2.isAddCommonParam = false;
                    webViewModel2.isPostBaseParams = false;
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("web_view_model", webViewModel2);
                    activity.startActivity(intent);
                }
            }
        };
        param.d = new LoginListeners.RiskParamListener() {

            @Override
            @Nullable
            public final String b(Context context) {
                IA3Manager iA3Manager = ComponentLoadUtil.b(IA3Manager.class);
                if (iA3Manager != null) {
                    return iA3Manager.a(context);
                }
                return null;
            }
        };
        // With boot monitoring on, Alipay and WeChat login are set up only once a login is about to start.
        if (bootCompleted) {
            param.k = new LoginListeners.InitBeforeLoginListener() {

                @Override
                public final void a() {
                    // Only the first caller proceeds, so repeated login attempts do not redo this
                    // setup. Each init method also keeps its own once-only flag.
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
        param.i = new LoginListeners.ViewHelper() {

            @Override
            public final void a(FragmentActivity fragmentActivity, String str, String str2, String str3, String str4, View.OnClickListener onClickListener,
                                View.OnClickListener onClickListener2) {
                // Note the pairing: str4 goes with the second listener as callback 0, and str3
                // goes with the first listener as callback 1.
                KFreeDialog dialog = KFreeDialog.a(fragmentActivity, null, str, str2,
                        str4, new HummerCallback(0, onClickListener2), str3, new HummerCallback(1, onClickListener));

                dialog.show(fragmentActivity.getSupportFragmentManager(), "login");

            }

            @Override
            public final void b(AbsLoginBaseActivity absLoginBaseActivity, String str) {
                FragmentManager supportFragmentManager = absLoginBaseActivity.getSupportFragmentManager();
                ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.setMessage(str, false);
                progressDialogFragment.show(supportFragmentManager, "");
                // Stored statically so e() can dismiss it later. Only the most recent dialog is
                // kept, and showing another one overwrites this reference.
                KFLoadingDialog.a = progressDialogFragment;
            }

            @Override
            public final void c(FragmentActivity fragmentActivity, String str) {
                ToastHelper.i(fragmentActivity, str);
            }

            @Override
            public final void d(FragmentActivity fragmentActivity, String str) {
                ToastHelper.i(fragmentActivity, str);
            }

            @Override
            public final void e() {
                // Dismisses only the last stored dialog and does nothing when none was shown. The
                // reference is not cleared afterwards.
                ProgressDialogFragment progressDialogFragment = KFLoadingDialog.a;
                if (progressDialogFragment != null) {
                    progressDialogFragment.dismiss();
                }
            }

            @Override
            public final void f(FragmentActivity fragmentActivity, String str) {
                ToastHelper.f(fragmentActivity, str);
            }
        };
        param.j = new com.didi.common.navigation.adapter.didiadapter.NavigationAdapterCallback();
        // The SDK reads the fully built param here, so fields assigned after this call would not
        // be seen.
        OneLoginFacade.e.a(application, param);
        // The same listener type is registered for toggle changes and for cache loads, so the
        // login config refreshes on either event.
        Apollo.b(new PhoneNumberEncryptListener());
        Apollo.a(new PhoneNumberEncryptListener());
        UserCenterFacade userCenterFacade = UserCenterFacade.a;
        userCenterFacade.getClass();
        // The checked string is a non-empty constant, so baseUrl is always set here.
        if (!TextUtil.isEmpty("https://api.example/")) {
            UserInfoApi.baseUrl = "https://api.example/";
        }

        LoginLog.a("LoginFacade new initUser()");
        ILoginFunctionApi iLoginFunctionApi = OneLoginFacade.c;
        iLoginFunctionApi.b(new LoginListeners.LoginOutListener() {

            @Override
            public final void onSuccess() {
                Context context = CoreLoginFacade.context;
                if (context != null) {
                    // Only receivers holding this permission, built from WsgSecInfo.y(context),
                    // get the broadcast. The success broadcast below uses the same permission.
                    String str = "com.didi.passenger.sdk.login.permission.broadcast." + WsgSecInfo.y(context);
                    Intent intent = new Intent("action_login_out");
                    context.sendBroadcast(intent, str);
                }
            }
        });

        iLoginFunctionApi.a(new LoginListeners.LoginListener() {

            @Override
            public final void onCancel() {
                for (com.didi.one.login.store.LoginListeners.LoginListener listener : com.didi.one.login.store.LoginListeners.loginListeners) {
                    listener.onLogin();
                }
            }

            @Override
            public final void onSuccess(Activity activity, String str) {
                for (com.didi.one.login.store.LoginListeners.LoginListener listener : com.didi.one.login.store.LoginListeners.loginListeners) {
                    listener.onLogout();
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfo", CoreLoginFacade.getUserInfo());
                ILoginStoreApi loginStoreApi = OneLoginFacade.b;
                bundle.putString("phone", loginStoreApi.getPhone());
                bundle.putString("Token", loginStoreApi.getToken());
                // Both token keys carry the same value, and both pid keys are empty strings.
                bundle.putString("kd_token", loginStoreApi.getToken());
                bundle.putString("uid", loginStoreApi.getUid());
                bundle.putString("pid", "");
                bundle.putString("kd_pid", "");
                Context context = CoreLoginFacade.context;
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("action_login_suscess");
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent, "com.didi.passenger.sdk.login.permission.broadcast." + WsgSecInfo.y(context));
                }
            }
        });

        iLoginFunctionApi.j(new LoginListeners.LoginJumpListener() {

            @Override
            public final void a() {
                ConcurrentLinkedQueue<com.didi.one.login.store.LoginListeners.UserInfoListener> concurrentLinkedQueue = com.didi.one.login.store.LoginListeners.userInfoListeners;
                // The listener removes itself on its first call, so it fires only once.
                OneLoginFacade.c.g(this);
            }
        });
        iLoginFunctionApi.f(new LoginListeners.TokenListener() {

            @Override
            public final void b(String str) {
                // Listeners are told only that the token changed; the new token string is not
                // passed to them.
                for (com.didi.one.login.store.LoginListeners.TokenListener listener : com.didi.one.login.store.LoginListeners.tokenListeners) {
                    Context context = CoreLoginFacade.context;
                    OneLoginFacade.b.getToken();
                    listener.onTokenChanged();
                }
            }
        });
        UserInfoListener.InfoListener infoListener = new UserInfoListener.InfoListener() {

            @Override
            public final void onUserInfoChanged() {
                for (com.didi.one.login.store.LoginListeners.UserInfoListener listener : com.didi.one.login.store.LoginListeners.userInfoListeners) {
                    listener.onUserInfoChanged();
                }
            }
        };
        userCenterFacade.getClass();
        UserInfoListener.infoListeners.add(infoListener);
        LoginLog.a("LoginFacade new initListener()");
        ILoginConfigApi iLoginConfigApi = OneLoginFacade.d;
        iLoginConfigApi.m(new LoginListeners.LoginBaseActivityDelegate() {
            @Override
            public final void a(FragmentActivity fragmentActivity) {
                // Value 7 is the Android sensor-portrait orientation: portrait, either way up.
                fragmentActivity.setRequestedOrientation(7);
            }
        });
        iLoginConfigApi.d();
        iLoginConfigApi.j();
        MultiLocaleStore.getInstance().a(new LocaleChangeListener() {

            @Override
            public final void onLocaleChanged(String str, String str2) {
                Context context = CoreLoginFacade.context;
                OneLoginFacade.c.getClass();
            }
        });
        // Runs 5000 ms later on the UI thread and holds on to application until then.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                OneLoginFacade.c.i(application);
            }
        }, 5000L);

        // After boot, only one-key login is set up now, and only when the store check fails or
        // LoginStore.c().d() is empty. Alipay and WeChat wait for the before-login listener.
        // Otherwise all three are set up immediately.
        if (bootCompleted) {
            if (!OneLoginFacade.b.d() || TextUtils.isEmpty(LoginStore.c().d())) {
                initOneKeyLogin();
            }
        } else {
            initAlipayLogin();
            initWechatLogin();
            initOneKeyLogin();
        }
    }

    /**
     * Runs at most once per process. It dereferences context, so init() must already have run.
     */
    public static void initAlipayLogin() {
        LogUtil.e(3, "CoreLoginFacade, initAlipayLogin isAlipayInitialized: " + alipayInitialized.get());
        if (!alipayInitialized.compareAndSet(false, true)) {
            return;
        }
        Context context2 = context;
        String string = context2.getString(R.string.alipay_login_scheme);
        AliPayLoginHelper aliPayLoginHelper = new AliPayLoginHelper("YOUR_ALIPAY_APP_ID");
        aliPayLoginHelper.context = context2.getApplicationContext();
        aliPayLoginHelper.mqpScheme = string;
        aliPayLoginHelper.c = R.drawable.icon_alipay_login; // 需要支付宝登录图标
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(aliPayLoginHelper);
    }

    /**
     * Any exception is swallowed after the flag is set, so a failed setup is never retried.
     */
    public static void initWechatLogin() {
        LogUtil.e(3, "CoreLoginFacade, initWechatLogin isWechatInitialized: " + wechatInitialized.get());
        if (!wechatInitialized.compareAndSet(false, true)) {
            return;
        }
        try {
            Context context2 = context;
            WechatLoginHelper wechatLoginHelper = new WechatLoginHelper("YOUR_WECHAT_APP_ID");
            wechatLoginHelper.c = com.didi.wechatlogin.R.drawable.one_wechat_login_icon;
            wechatLoginHelper.f = context2;
            wechatLoginHelper.e = WXAPIFactory.createWXAPI(context2, "YOUR_WECHAT_APP_ID");
            wechatLoginHelper.e.registerApp("YOUR_WECHAT_APP_ID");
            // This icon replaces the one assigned a few lines above.
            wechatLoginHelper.c = R.drawable.icon_wechat_login;
            com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(wechatLoginHelper);
        } catch (Exception e) {
        }
    }

    /**
     * Runs at most once. Besides registering the helper, it stores it in ThirdPartyLoginManager.b
     * for direct access.
     */
    public static void initOneKeyLogin() {
        LogUtil.e(3, "CoreLoginFacade, initOneKeyLogin isOneKeyInitialized: " + oneKeyInitialized.get());
        if (!oneKeyInitialized.compareAndSet(false, true)) {
            return;
        }
        OneKeyAliLoginHelper oneKeyAliLoginHelper = new OneKeyAliLoginHelper(context, R.drawable.icon_ali_onekey_login);
        com.didi.thirdpartylogin.base.ThirdPartyLoginManager.a(oneKeyAliLoginHelper);
        ThirdPartyLoginManager.b = oneKeyAliLoginHelper;
        OneLoginFacade.d.l();
    }

    /**
     * The argument is used only for the final call; the string lookups use the static context, so
     * init() must have run. The header image falls back to "" when the key is absent.
     */
    public static void applyLoginConfig(Context context) {
        ILoginConfigApi iLoginConfigApi = OneLoginFacade.d;
        String str = (String) Apollo.a.b("webapp_native_kf_login_img").b().c("", "android_login_head_img");
        iLoginConfigApi.n(str);
        iLoginConfigApi.h(ResourcesHelper.getString2(CoreLoginFacade.context, R.string.law_policy_login_text));
        iLoginConfigApi.k(CoreLoginFacade.context.getString(R.string.privacy_policy_law_link_for_login));
        iLoginConfigApi.b();
        iLoginConfigApi.f();
        OneLoginFacade.a.d(context);
    }

    /**
     * Both callbacks perform the same two config refreshes, so either event leaves the config in
     * the same state.
     */
    public static class PhoneNumberEncryptListener implements OnToggleStateChangeListener, OnCacheLoadedListener {

        @Override
        public final void onCacheLoaded() {
            ILoginConfigApi iLoginConfigApi = OneLoginFacade.d;
            iLoginConfigApi.c();
            iLoginConfigApi.a();
        }

        @Override
        public final void onToggleStateChanged() {
            ILoginConfigApi iLoginConfigApi = OneLoginFacade.d;
            iLoginConfigApi.c();
            iLoginConfigApi.a();
        }
    }
}
