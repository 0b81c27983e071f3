/*
 * Runs the application's startup as an ApplicationDelegate. attachBaseContext stores the
 * Application in static fields, starts the launch timers and creates the logger. onCreate then
 * initialises RPC and networking, config stores, analytics, location, push, remote config and hot
 * patching in a fixed order on the calling thread. Omega is initialised before UltronIntegration
 * and the posted launch event, which report through it. isOmegaInited guards trackInitEvent, which
 * runs when a SplashOnCreateEvent reaches this delegate after it registers with
 * AppEventDispatcher. The delegate also passes memory pressure to Glide, refreshes the locale on
 * configuration changes and marks a hot launch once MainActivity is destroyed.
 */
package com.zenvinia.sdk.app.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.ILightnightLogging;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.dynamic.manager.DownloadManager;
import com.didi.hydra.HydraCallBack;
import com.didi.hydra.HydraStore;
import com.didi.loc.business.LocationHelper;
import com.didi.loc.business.locatepoi.LocatePoiParam;
import com.didi.one.login.CoreLoginFacade;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.initialize.task.SplitTask;
import com.didi.sdk.app.initialize.task.UnifyBridgeTask;
import com.didi.sdk.app.initialize.task.temp.LowPriorityIOTask;
import com.didi.sdk.common.DDThreadPool;
import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.location.DIDILocation;
import com.didi.sdk.location.DIDILocationInitializer;
import com.didi.sdk.location.DIDILocationListener;
import com.didi.sdk.location.ErrInfo;
import com.didi.sdk.log.LogLevel;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.language.LocaleCodeListener;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;
import com.didi.sdk.push.PushNoticeListener;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.util.LogTimer;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.config.Preferences;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.net.RequestHandler;
import com.didichuxing.apollo.sdk.net.RequestParams;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didi.tools.ultron.integration.UltronIntegration;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.BizVisibilityDelegateManager;
import com.zenvinia.sdk.app.DIDIBaseApplication;
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager;
import com.zenvinia.sdk.app.event.AppEventDispatcher;
import com.zenvinia.sdk.app.event.SplashOnCreateEvent;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.sdk.diface.DiFaceManager;
import com.zenvinia.sdk.filter.WordsFilterManager;
import com.zenvinia.sdk.newnet.core.CarrotInit;
import com.zenvinia.sdk.component.config.ComponentStore;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.login.utils.SoundEngine;
import com.zenvinia.sdk.logtime.DiDiLaunchingLogTimer;
import com.zenvinia.sdk.misconfig.MisConfigInitialization;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.push.NotificationModel;
import com.zenvinia.sdk.push.getui.GPushHandleFactory;
import com.zenvinia.sdk.push.getui.NotificationProcessor;
import com.zenvinia.sdk.push.getui.handle.GCommHandler;
import com.zenvinia.sdk.push.tencent.PushStore;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.spi.EasyPatchOnToggleStateChangeListener;
import com.zenvinia.sdk.spi.EasyPatchSwitcher;
import com.zenvinia.sdk.util.Abi64WebViewCompat;
import com.zenvinia.sdk.util.AnalysisAPK;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.sdk.util.init.OneMessageInit;
import com.zenvinia.sdk.util.nation.NationTypeUtil;
import com.zenvinia.sdk.wsg.WirelessSecurityManager;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.garvidor.didi.uuid.UuidManager;

import java.lang.reflect.Field;

import org.json.JSONObject;

@Keep
public class DIDIApplicationDelegate extends ApplicationDelegate {
    /**
     * Set in attachBaseContext and read by getAppContext, initLoc and the Hydra callback; it is
     * null until then.
     */
    private static Application appContext;
    /**
     * The instance last passed through attachBaseContext, which getDelegate returns; it is null
     * before that call.
     */
    private static DIDIApplicationDelegate sDelegate;
    /**
     * Becomes true once an activity named MainActivity is destroyed, and nothing shown here sets
     * it back, so isHotLaunch tells whether the process has outlived one main screen.
     */
    private boolean hotLaunch;
    /**
     * Lets the location listener act only on its first fix; the first onLocationChanged clears it.
     */
    private boolean isFirstLoc = true;
    /**
     * False until OmegaSDK.init returns in onCreate; while it is false, trackInitEvent sends
     * nothing.
     */
    private boolean isOmegaInited;
    /**
     * Milliseconds from the start of attachBaseContext to the end of onCreate, sent as timeintv by
     * trackInitEvent; it is zero until onCreate finishes.
     */
    private long logCreateTime;
    private Logger sLogger;
    /**
     * Wall-clock milliseconds taken when attachBaseContext begins; logCreateTime is measured from
     * this value.
     */
    public static long startTime = 0;

    public static DIDIApplicationDelegate getDelegate() {
        return sDelegate;
    }

    /**
     * The first entry point, and it must run before onCreate: onCreate logs through sLogger at
     * once, and createLogger sets that field here.
     */
    @Override
    @Keep
    public void attachBaseContext(Application application) {
        startTime = System.currentTimeMillis();
        // Share the application with DIDIBaseApplication's private static field
        try {
            Field declaredField = DIDIBaseApplication.class.getDeclaredField("appContext");
            declaredField.setAccessible(true);
            declaredField.set(DIDIBaseApplication.class, application);
        } catch (Exception ignored) {
        }
        // A failed reflective write is swallowed, so this class's own appContext is still set even
        // if DIDIBaseApplication has no such field.
        appContext = application;
        sDelegate = this;
        LogTimer.getInstance().start();
        createLogger();
        TrackMainPageElementLaunch.getInstance().markTime("app_launch_time");
    }

    /**
     * Creates the logger once only, so a repeated attachBaseContext keeps the first instance.
     */
    private void createLogger() {
        if (this.sLogger == null) {
            this.sLogger = LoggerFactory.getLogger("DIDIApplication");
        }
    }

    public static Application getAppContext() {
        return appContext;
    }

    /**
     * Steps run in the order below on the calling thread, except the IPushComponent service load
     * and the posted launch event; the app_launch_time timer covers everything from AnalysisAPK's
     * check to the status-bar logger, and logCreateTime records the whole span since
     * attachBaseContext.
     */
    @Override
    @Keep
    public void onCreate(final Application application) {
        this.sLogger.debug(" onCreate");
        // ServiceLoader.load is queued on DDThreadPool only when the ServiceProvider annotation
        // class can be loaded; if it is absent, the stack trace is printed and startup goes on.
        try {
            Class.forName("com.didichuxing.foundation.spi.annotation.ServiceProvider");
            DDThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ServiceLoader.load(IPushComponent.class);
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        AnalysisAPK.checkBuildType(application);
        DiDiLaunchingLogTimer.getInstance().start("app_launch_time");
        DDRpcServiceHelper.init(application);
        // The network layer's other half (NetworkTask's, after the RPC factory) and the reply filter of the RPC client.
        CarrotInit.INSTANCE.init();
        WordsFilterManager.getInstance().init(application);
        PushStore.getInstance().attach(application);
        // Map language lookups read the current MultiLocaleStore language at call time, so a later
        // language switch is picked up.
        LocaleCodeHolder.getInstance().setLocaleCodeListener(new LocaleCodeListener() {
            @Override
            public final String getLocaleCode() {
                return MultiLocaleStore.getInstance().getCurrentLang();
            }
        });
        initHydray();
        initMisCfg(application);
        // Cleared before init, so the flag stays false if OmegaSDK.init throws.
        this.isOmegaInited = false;
        // getIssueString reports "unknown" when the version name can't be read.
        OmegaSDK.setAppVersion(getIssueString(application));
        OmegaSDK.switchOomDump(false);
        // Omega reads the city id from ReverseLocationStore whenever it needs one, not once here.
        OmegaSDK.setGetCityId(() -> ReverseLocationStore.getInstance().getCityId());
        OmegaSDK.init(application);
        this.isOmegaInited = true;
        // The native library loader reports through Omega; SoLoader's remote loads need it.
        UltronIntegration.init(application);
        // The Handler binds to the calling thread's looper, so kf_pas_launch is tracked on a later
        // turn of that looper, after onCreate returns.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                OmegaSDK.trackEvent("kf_pas_launch");
            }
        });
        init(application);
        OneMessageInit.init(application);
        // Registers the @EventReceiver onSplashOnCreate, which sends the startup timing once the
        // splash screen is created.
        AppEventDispatcher.getInstance().register(this);
        initLoc();
        // The unify bridge with the app's JS module (StageEnvConfig runs it after the location task).
        new UnifyBridgeTask().initSdk(application);
        new SplitTask().initSdk(application);
        try {
            Apollo.initialize(application);
            // The config host comes from the kf.apollo.host system property, with a built-in
            // default when it is unset.
            Apollo.sendHttpRequest(System.getProperty("kf.apollo.host", "https://config.example/"));
            // Every Apollo request carries the device brand from WsgSecInfo.
            Apollo.setRequestHandler(new RequestHandler() {
                @Override
                public void handle(RequestParams requestParams) {
                    requestParams.addParam("brand", WsgSecInfo.getBrand(application));
                }
            });
            // Hot-patch downloads start only when EasyPatchSwitcher is not closed and the channel
            // id differs from the fixed literal; the manager gets its host and app key from
            // PatchManager and the logged-in phone, with -1 for the numeric arguments.
            if (!EasyPatchSwitcher.isClosed(application) && !TextUtils.equals(ChannelUtil.getChannelId(application), "112172")) {
                String host = PatchManager.getHost(application);
                String appKey = PatchManager.getAppKey(application);
                DownloadManager.setHost(host);
                DownloadManager manager = DownloadManager.getInstance(application);
                manager.init(appKey, com.didi.unifylogin.api.OneLoginFacade.getStore().getPhone(), -1, -1.0d, -1.0d, "");
                manager.addListener(1, new HotPatchDownloadListener(application));
                manager.start();
            }
            // The toggle listener is added even when the download path was skipped; any exception
            // in this block is printed, and startup goes on to LowPriorityIOTask.
            Apollo.addToggleStateChangeListener(new EasyPatchOnToggleStateChangeListener(application));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Webx, the cold-start scheme check and the grey style (StageEnvConfig runs it after the network task); webx reads its toggle.
        new LowPriorityIOTask().initSdk(application);
        StatusBarLightingCompat.setLogging(new ILightnightLogging() {
            @Override
            public void log(String tag, String message) {
                DIDIApplicationDelegate.this.sLogger.info("tag:" + tag + "  logging:" + message);
            }
        });
        DiDiLaunchingLogTimer.getInstance().stop("app_launch_time");
        CoreLoginFacade.initThirdPartyLogin(application);
        CoreLoginFacade.enableAutoRefresh();
        // Example: if attachBaseContext started at 1000 ms and this line runs at 1850 ms,
        // logCreateTime is 850.
        this.logCreateTime = System.currentTimeMillis() - startTime;
        Abi64WebViewCompat.INSTANCE.obliterate();
    }

    /**
     * Hydra asks this callback on each call for the context, the city id, and whether the
     * remote_keep_alive_android_switch_v5 Apollo toggle allows it, so a toggle change takes effect
     * at its next check.
     */
    private void initHydray() {
        HydraStore.setCallBack(new HydraCallBack() {
            @Override
            public Context getContext() {
                return DIDIApplicationDelegate.appContext;
            }

            @Override
            public int getCityId() {
                return ReverseLocationStore.getInstance().getCityId();
            }

            @Override
            public boolean isEnabled() {
                return Apollo.getToggle("remote_keep_alive_android_switch_v5").allow();
            }
        });
    }

    /**
     * Sends tone_p_x_start_oncreate_sw with the network type, memory info and the onCreate
     * duration; it does nothing before OmegaSDK.init has finished.
     */
    void trackInitEvent() {
        if (this.isOmegaInited) {
            Event newEvent = OmegaSDK.newEvent("tone_p_x_start_oncreate_sw");
            newEvent.putNetType();
            newEvent.putMemInfo();
            newEvent.putAttr("timeintv", this.logCreateTime);
            OmegaSDK.trackEvent(newEvent);
        }
    }

    /**
     * Requests location updates under the "framework" tag, then starts a POI lookup if the
     * switches and permission allow it.
     */
    private void initLoc() {
        Application context = getAppContext();
        // When the Apollo location switch is on, the locator is told to locate only once every
        // permission is allowed.
        if (LocationSystemSwitchManager.isApolloSwitchOn()) {
            DIDILocationManager.getInstance(context).setPermissionStrategy(Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED);
        }
        NationTypeUtil.init();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                if (DIDIApplicationDelegate.this.isFirstLoc) {
                    DIDIApplicationDelegate.this.isFirstLoc = false;
                    TrackMainPageElementLaunch.getInstance().markTime("loc_first_callback_time");
                    OmegaSDK.trackEvent("firstlocate_suc");
                    DIDIApplicationDelegate.this.sLogger.info("first locate success");
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String description) {
            }

            // Errors leave isFirstLoc untouched, so a later fix still counts as the first success.
            @Override
            public void onError(int errorCode, ErrInfo errInfo) {
                DIDIApplicationDelegate.this.sLogger.info("first locate fail");
            }
        };
        com.didi.sdk.location.DIDILocationManager.getInstance().requestLocationUpdates(listener, "framework");
        TrackMainPageElementLaunch.getInstance().markTime("loc_start_time");
        // The POI lookup always needs location permission, and when the Apollo switch is on, the
        // system location switch must also not be off. Example: Apollo switch on, location off and
        // permission granted gives no lookup.
        if (((LocationSystemSwitchManager.isApolloSwitchOn() && !LocationSystemSwitchManager.isLocationSwitchOff(context)) || !LocationSystemSwitchManager.isApolloSwitchOn()) && LocationSystemSwitchManager.hasLocationPermission(context)) {
            this.sLogger.info("startLocatePoi");
            // The request carries the current language, the tmap map type, and the logged-in
            // user's token, uid and phone.
            LocatePoiParam locatePoiParam = new LocatePoiParam();
            locatePoiParam.lang = MultiLocaleStore.getInstance().getCurrentLang();
            locatePoiParam.mapType = "tmap";
            locatePoiParam.token = com.didi.unifylogin.api.OneLoginFacade.getStore().getToken();
            locatePoiParam.uid = com.didi.unifylogin.api.OneLoginFacade.getStore().getUid();
            locatePoiParam.phone = com.didi.unifylogin.api.OneLoginFacade.getStore().getPhone();
            LocationHelper.getInstance(appContext.getApplicationContext()).locatePoi(locatePoiParam);
        }
    }

    /**
     * Reached through AppEventDispatcher after onCreate's register(this).
     */
    @EventReceiver
    private void onSplashOnCreate(SplashOnCreateEvent splashOnCreateEvent) {
        trackInitEvent();
    }

    /**
     * Core init, run from onCreate between Omega and OneMessageInit: the location SDK, the
     * business visibility delegates, the departure-address manager, security, face and network
     * logging come first, then the app id, version and phone for location, then prefs, sound,
     * window, login, lifecycle, uuid and push.
     */
    private void init(Application application) {
        DIDILocationInitializer.init(application);
        BizVisibilityDelegateManager.getInstance().initDelegates();
        // Only built here; its constructor registers with DepartureLocationStore and collects the
        // delegates.
        DepartureAddressChangeManager.getInstance();
        WirelessSecurityManager.init();
        DiFaceManager.INSTANCE.init();
        initNetwork();
        DIDILocationInitializer.setAppId(NationTypeUtil.getAppId());
        DIDILocationInitializer.setAppVersionName(SystemUtil.getVersionName(application));
        String phone = com.didi.unifylogin.api.OneLoginFacade.getStore().getPhone();
        // An empty phone at startup leaves the number unset; the login listener below sets it
        // after a later successful login.
        if (!TextUtil.isEmpty(phone)) {
            DIDILocationInitializer.setPhoneNum(phone);
        }
        Preferences.getInstance().init(application);
        SoundEngine.getInstance().init(application);
        WindowUtil.init(application);
        LoginFacade.addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                com.didi.sdk.log.Logger.debug("LoginFacade init" + com.didi.unifylogin.api.OneLoginFacade.getStore().getPhone() + " " + com.didi.unifylogin.api.OneLoginFacade.getStore().getUid(), new Object[0]);
                String loginPhone = com.didi.unifylogin.api.OneLoginFacade.getStore().getPhone();
                if (!TextUtil.isEmpty(loginPhone)) {
                    DIDILocationInitializer.setPhoneNum(loginPhone);
                }
            }

            @Override
            public void onLoginOut() {
            }
        });
        com.didi.sdk.log.Logger.settings("theone").setMethodCount(2).hideThreadInfo().setLogLevel(LogLevel.FULL);
        ActivityLifecycleManager.init(application);
        UuidManager.getInstance().init(application);
        Constant.init(application);
        addPushListener();
    }

    /**
     * Wires both push paths: raw DPushManager notices go to GCommHandler, and ExternalMessage
     * items from MessageCenter become notifications.
     */
    private void addPushListener() {
        MessageCenter.setHost(KFConst.msgGatewayHost);
        MessageCenter.registerInterceptor(true);
        DPushManager.getInstance().registerNotice(new PushNoticeListener() {
            @Override
            public void onNotice(byte[] data, Context context) {
                GPushHandleFactory.getHandler(GCommHandler.class).handle(data, context);
            }
        });
        MessageCenter.subscribe(this).msgType(ExternalMessage.class).handler(new IHandler() {
            private void handleExternalMessage(ExternalMessage externalMessage) {
                // Only click actions with a non-empty body are shown; a body that isn't valid
                // JSON, or that NotificationModel rejects, is dropped silently.
                if (externalMessage.action != ExternalMessage.Action.CLICK || TextUtils.isEmpty(externalMessage.body)) {
                    return;
                }
                try {
                    showNotification(new NotificationModel(new JSONObject(externalMessage.body)));
                } catch (Exception ignored) {
                }
            }

            private void showNotification(final NotificationModel notificationModel) {
                final Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                // With no current activity or no main activity, a single retry runs after 6000 ms;
                // the retry needs only a current activity and is skipped if there still is none.
                if (currentActivity == null || !ActivityLifecycleManager.getInstance().hasMainActivity()) {
                    // Retry later once an activity is available
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity laterActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                            if (laterActivity != null) {
                                NotificationProcessor.getInstance().processNotification(laterActivity, notificationModel);
                            }
                        }
                    }, 6000L);
                } else {
                    NotificationProcessor.getInstance().processNotification(currentActivity, notificationModel);
                }
            }

            @Override
            public void handle(PushMessage pushMessage) {
                // The subscription is for ExternalMessage, so this cast assumes MessageCenter
                // delivers only that type here.
                handleExternalMessage((ExternalMessage) pushMessage);
            }
        });
    }

    /**
     * Both stores are initialised before the cached config is read, and a network refresh is
     * requested after that.
     */
    private void initMisCfg(Application application) {
        MisConfigStore.getInstance().init(application);
        ComponentStore.getInstance().init(application);
        MisConfigStore.getInstance().getMisConfigFromCache();
        new MisConfigInitialization(application).requestMisConfig();
    }

    /**
     * Glide errors are swallowed so they don't escape the memory callback.
     */
    @Override
    public void onLowMemory(Application application) {
        super.onLowMemory(application);
        try {
            Glide.get(application).clearMemory();
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the trim level on to Glide unchanged.
     */
    @Override
    public void onTrimMemory(Application application, int i) {
        super.onTrimMemory(application, i);
        try {
            Glide.get(application).trimMemory(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * Falls back to "unknown" if reading the version name throws; onCreate uses the result as
     * Omega's app version.
     */
    private static String getIssueString(Context context) {
        try {
            return WsgSecInfo.getAppVersionName(context);
        } catch (Exception ignored) {
            return "unknown";
        }
    }

    // Verbose HTTP logging is only configurable on snapshot builds
    private void initNetwork() {
        // With this literal the suffix check fails, so level 4 is set; a -SNAPSHOT version would
        // instead let the fensaLiaLogLevel tag's loggability choose the level.
        String str = "1.3.20.2.22031010564201";
        if (str.endsWith("-SNAPSHOT")) {
            if (str.endsWith("-SNAPSHOT") && Log.isLoggable("fensaLiaLogLevel", 3)) {
                didinet.Logger.setLogLevel(3);
            }
            if (str.endsWith("-SNAPSHOT") && Log.isLoggable("fensaLiaLogLevel", 2)) {
                didinet.Logger.setLogLevel(2);
            }
            if (str.endsWith("-SNAPSHOT") && Log.isLoggable("fensaLiaLogLevel", 4)) {
                didinet.Logger.setLogLevel(4);
                return;
            }
            return;
        }
        didinet.Logger.setLogLevel(4);
    }

    /**
     * Refreshes the app locale, then republishes the current language to Omega as g_Lang.
     */
    @Override
    @Keep
    public void onConfigurationChanged(Configuration configuration, Application application) {
        MultiLocaleStore.getInstance().getLocaleManager().refreshAppLocale(application);
        OmegaSDK.putGlobalKV("g_Lang", MultiLocaleStore.getInstance().getCurrentLang());
    }

    public boolean isHotLaunch() {
        return this.hotLaunch;
    }

    /**
     * Matches on the simple class name, so an activity class named MainActivity in any package
     * sets hotLaunch.
     */
    @Override
    @Keep
    public void onActivityDestroyed(Activity activity) {
        if ("MainActivity".equals(activity.getClass().getSimpleName())) {
            this.hotLaunch = true;
        }
    }
}
