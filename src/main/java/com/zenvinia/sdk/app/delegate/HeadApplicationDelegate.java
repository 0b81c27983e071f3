/*
 * Sets up app-wide services when the process starts. attachBaseContext initializes the security
 * info collector. onCreate then stores the app context, starts the logger and preferences, and
 * loads the shared C++ runtime in every process. Only the main process goes on to start APM,
 * register constant names, and initialize device and system utilities, the app locale, location,
 * login, user state and MAS. It ends by sending an analytics event that says whether the router
 * returned a context.
 */
package com.zenvinia.sdk.app.delegate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.didi.drouter.api.DRouter;
import com.didi.one.login.CoreLoginFacade;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.apm.ApmServiceManager;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.location.DIDILocationInitializer;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.DefaultPreferences;
import com.didi.sdk.util.SystemUtil;
import com.didi.support.device.DeviceUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.getkeepsafe.relinker.ReLinker;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.sdk.util.init.MASInit;

import java.util.Map;

@Keep
public class HeadApplicationDelegate extends ApplicationDelegate {

    private Logger logger = LoggerFactory.getLogger("NLogger");

    /**
     * Runs before onCreate, so the security collector is ready before any onCreate step.
     */
    @Override
    public void attachBaseContext(Application app) {
        super.attachBaseContext(app);

        WsgSecInfo.init(app);
    }

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        ContextUtils.setAppContext(app);

        // init logger
        LoggerFactory.init(app, LoggerConfig.newBuilder()
                .setUidFetcher(() -> com.didi.unifylogin.api.OneLoginFacade.getStore().getUid())
                .setCatchDataHost(KFConst.catchDataHost)
                .build());

        DefaultPreferences.getInstance().init(app);

        // isMainProcess comes from the parent delegate, and its result decides whether the
        // main-process-only setup below runs.
        final boolean isMainProcess = isMainProcess(app);
        logger.info("isMainProcess = " + isMainProcess);

        // This runs before the main-process check, so every process tries to load the native
        // runtime. A failed load is only logged, so startup goes on.
        tryLoadPublicLibrary(app);

        // Secondary processes stop here, with only the context, logger, preferences and native
        // library set up.
        if (!isMainProcess) {
            // only do following task in main process
            return;
        }

        logger.info("HeadApplicationDelegate onCreate");

        // init returns the manager, so start is chained onto the same instance.
        ApmServiceManager.getInstance().init(app).start();

        initBaseStore();
        logger.info("initBaseStore finish");

        DeviceUtils.init(app);

        SystemUtil.init(app);

        // init app language
        MultiLocaleStore.getInstance()
                .getLocaleHelper()
                .initAppLocale(
                        app.getApplicationContext());

        // 初始化定位
        DIDILocationInitializer.init(app);

        LoginFacade.init(app);

        // The consent state, read before any screen shows; the main screen asks for consent while it is undetermined.
        UserStateService.INSTANCE.dealUserStateBlock(app);
        // LoginTask's step after the login SDK's init: a signed-in user is fully authorized.
        UserStateService.INSTANCE.refreshAfterLoginSdkInit();

        MASInit.init(app);

        // Any Exception from the router call or the first tracking call sends a separate exception
        // event, so onCreate never fails here. For example, a null context gives params
        // {result=null}.
        try {
            Map<String, Object> params = new ArrayMap<>();
            Object obj = DRouter.getContext();
            if (obj != null) {
                params.put("result", "success");
            } else {
                params.put("result", "null");
            }
            OmegaSDK.trackEvent("drouter_get_system_current_application", params);
        } catch (Exception e) {
            OmegaSDK.trackEvent("drouter_get_system_current_application_exception");
        }
    }

    /**
     * 尝试加载 c++_shared 库，加载失败时只记录日志
     */
    private void tryLoadPublicLibrary(Context context) {
        try {
            ReLinker.loadLibrary(context, "c++_shared");
        } catch (final UnsatisfiedLinkError unsatisfiedLinkError) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch. It is
            // passed along to keep its stack trace, while the MissingLibraryException branch logs
            // only the message.
            SystemUtils.log(Log.ERROR, "relinker", "loadLibrary c++_shared with [UnsatisfiedLinkError]: ", unsatisfiedLinkError);
        } catch (final MissingLibraryException exception) {
            SystemUtils.log(Log.ERROR, "relinker", "loadLibrary c++_shared with [MissingLibraryException] ", null);
        }
    }

    /**
     * Registers an anonymous ConstantListener with the ConstantHolder singleton, whose names come
     * from Constant.NAMES. It runs once in each main-process onCreate.
     */
    private void initBaseStore() {
        ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
            @Override
            public final String[] getConstantNames() {
                // Returns the shared Constant.NAMES array itself, so changes a caller makes to it
                // are seen by every later caller.
                return Constant.NAMES;
            }
        });
    }
}
