/*
 * Starts the application in the main process by publishing the Application statically, loading
 * native libraries and utilities, then launching the swarm framework with this delegate as its
 * framework listener. When swarm reports STARTED, incubator loading runs between the optional
 * LoadModuleListener's beforeLoad and afterLoad calls, with incubators loaded by alias in
 * descending priority. The STARTED handling reads the context stored by attachBaseContext, so that
 * call must come first. Swarm launches only when an AppFrameDataGenerator can be loaded.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.app.NimbleApplication;
import com.didi.sdk.app.swarm.Activator;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.data.NimbleLoader;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.nation.AppFrameDataGenerator;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

@Keep
public class NimbleApplicationDelegate extends ApplicationDelegate implements FrameworkListener {

    private Logger logger = LoggerFactory.getLogger("NLogger");
    /**
     * Native libraries that initUtils loads in this order, before the security and system
     * utilities start.
     */
    private static final String[] LIB_NAMES = {"conceal", "didiwsg", "signkey"};
    /**
     * Static so that frameworkEvent, which receives no Application, can reach the context; null
     * until attachBaseContext runs.
     */
    private static Application appContext;

    @Override
    public void attachBaseContext(Application application) {
        try {
            // Writes NimbleApplication's static appContext field by reflection, where the target
            // argument is ignored for a static field. Any failure is printed and skipped, and this
            // class's own copy is still set below.
            Field field = NimbleApplication.class.getDeclaredField("appContext");
            field.setAccessible(true);
            field.set(NimbleApplication.class, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NimbleApplicationDelegate.appContext = application;
    }

    public static Application getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate(Application application) {
        boolean mainProcess = isMainProcess(application);
        logger.info("isMainProcess = " + mainProcess);
        // Other processes return before DRouter, the native libraries and swarm are set up.
        if (!mainProcess) {
            return;
        }
        logger.info("NimbleApplicationDelegate onCreate");
        DRouter.init(application);

        initUtils(application);

        final AppFrameDataGenerator mAppFrameDataGenerator =
                DataLoadUtil.load(AppFrameDataGenerator.class);

        if (mAppFrameDataGenerator != null) {
            logger.debug("init app AppFrameDataGenerator");
            // getConstants asks the generator for its permission names on every call rather than
            // caching them.
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getConstants() {
                    return mAppFrameDataGenerator.getPermissionNames();
                }

            });
            //初始化swarm 框架
            SwarmLauncher.getInstance().launch(application, new Activator(), Activator.launchProperties, this);
        } else {
            // Without a generator, swarm is not launched from here, so this delegate is never
            // registered as its listener and no incubator loads.
            logger.error("init app frame fail,must extends AppFrameDataGenerator class and return value");
        }
    }

    private void loadIncubator(Application app) {

        // Keeps only each Incubator service's @ServiceProvider annotation; the instances are
        // dropped, and NimbleLoader later loads by alias.
        List<ServiceProvider> providers = new ArrayList<>();
        Iterator<Incubator> it = ServiceProviderManager
                .getInstance()
                .getServiceIterator(Incubator.class);

        while (it.hasNext()) {
            providers.add(it.next().getClass().getAnnotation(ServiceProvider.class));
        }
        // Higher priority first
        Collections.sort(providers, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Compares with > and < rather than subtraction, so extreme priorities cannot
                // overflow. Collections.sort is stable, so priorities 5, 10, 5 become 10 followed
                // by both 5s in their iteration order.
                if (((ServiceProvider) o1).priority() > ((ServiceProvider) o2).priority()) {
                    return -1;
                } else if (((ServiceProvider) o1).priority() < ((ServiceProvider) o2)
                        .priority()) {
                    return 1;
                }
                return 0;
            }

        });

        logger.info("listIncubatorProvider size:" + providers.size());

        for (ServiceProvider provider : providers) {
            logger.info("init incubator=" + provider.alias() + "  priority:" + provider.priority());
            NimbleLoader.getInstance().load(provider.alias(), app);
        }
    }

    private void initUtils(Application application) {
        ReLinkerInstance reLinkerInstance = ReLinker.log(
                new ReLinker.Logger() {
                    @Override
                    public void log(String message) {
                        logger.info("relinker: " + message);
                    }
                }
        );
        for (String libName : LIB_NAMES) {
            // Each library is loaded with force() through an instance whose log lines go to this
            // delegate's logger.
            reLinkerInstance.force().loadLibrary(application, libName);
        }

        SecurityUtil.init(application);

        SystemUtil.init(application);
    }

    @Override
    public void frameworkEvent(FrameworkEvent frameworkEvent) {
        switch (frameworkEvent.getType()) {
            case FrameworkEvent.ERROR:
                logger.info("Swarm framework error");
                break;

            case FrameworkEvent.STARTED:
                logger.info("Swarm framework started");

                // get() may return null when no provider exists, so both hooks are guarded, and
                // incubators load either way.
                LoadModuleListener loadModuleListener = ServiceLoader.load(LoadModuleListener.class).get();
                if (null != loadModuleListener) {
                    loadModuleListener.beforeLoad(NimbleApplicationDelegate.getAppContext());
                }

                // Runs between beforeLoad and afterLoad, using the static context set in
                // attachBaseContext.
                loadIncubator(NimbleApplicationDelegate.getAppContext());

                if (null != loadModuleListener) {
                    loadModuleListener.afterLoad(NimbleApplicationDelegate.getAppContext());
                }
                break;

            // Event types other than ERROR and STARTED are ignored.
            default:
                break;
        }
    }

    /**
     * These overrides only forward to ApplicationDelegate and add no behavior of their own.
     */
    @Override
    public void onLowMemory(Application application) {
        super.onLowMemory(application);
    }

    @Override
    public void onTrimMemory(Application application, int i) {
        super.onTrimMemory(application, i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Application application) {
        super.onConfigurationChanged(newConfig, application);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }
}
