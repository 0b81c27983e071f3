/*
 * Sets up and launches the quality-monitoring SDK (MAS), and repeats that setup each time the
 * remote toggles change or report their cache as loaded. init first registers two Apollo listeners
 * and then runs initMAS once, and every listener event calls initMAS again. initMAS hands its work
 * to AsyncTask's shared thread pool. There it registers suppliers for user id, phone, city,
 * channel, UI cid, device id, time offset and hot-patch version, and then calls MASSDK.launch. The
 * suppliers are callbacks, so MAS reads login, location and service state when it asks for a
 * value, not when the supplier is registered.
 */
package com.zenvinia.sdk.util.init;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.didi.one.login.CoreLoginFacade;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.security.SecurityUtil;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.mas.sdk.quality.init.MAS;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.mas.sdk.quality.report.MASCallback;
import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.launcher.toolkit.HotPatchService;
import com.didichuxing.swarm.toolkit.TimeService;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.util.ChannelUtil;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class MASInit {
    public static final Logger logger = LoggerFactory.getLogger("NLogger");

    /**
     * Returns at once and the body runs later on a pool thread, so a caller cannot assume MAS has
     * launched when this returns. Each call registers a fresh set of suppliers and launches again,
     * which means init and every Apollo event each repeat the whole sequence.
     */
    private static void initMAS(final Application application) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public final void run() {
                Logger logger = MASInit.logger;
                MAS.setGetUid(new MASConfig.IGetUid() {
                    public final String getUid() {
                        ILoginStoreApi loginStore = OneLoginFacade.getStore();
                        // A logged-out user gives an empty uid instead of the uid the store holds.
                        return loginStore.isLoginNow() ? loginStore.getUid() : "";
                    }
                });
                MAS.setGetPhone(new MASConfig.IGetPhone() {
                });
                MAS.setGetCityId(new MASConfig.IGetCityId() {
                    public final int getCityId() {
                        Logger logger = MASInit.logger;
                        int cityId = ReverseLocationStore.getInstance().getCityId();
                        // A current city of -1 means the store has none, so the last city saved
                        // for this application is used instead; for example, current -1 and last 1
                        // gives 1.
                        return cityId == -1 ? ReverseLocationStore.getInstance().getLastCityId(application) : cityId;
                    }
                });
                MAS.setGetChannel(new MASConfig.IGetChannel() {
                    public final String getChannel() {
                        return ChannelUtil.getChannelId(application);
                    }
                });
                // The UI cid supplier always reports an empty string.
                MAS.setGetUiCid(new MASConfig.IGetUiCid() {
                    public final String getUiCid() {
                        return "";
                    }
                });
                MAS.setGetDidiDeviceId(new MASConfig.IGetDidiDeviceId() {
                    public final String getDidiDeviceId() {
                        return SecurityUtil.a();
                    }
                });
                MASSDK.setOmegaSDKVersion(OmegaConfig.SDK_VERSION);
                // Any exception from here through the hot-patch supplier is swallowed. A failed
                // step skips the later steps in this block, but MASSDK.launch below still runs.
                try {
                    MAS.setUploadHost("omgup.example");
                    MASConfig.debugLogEnabled = true;
                    Logger masLogger = LoggerFactory.getLogger("massdk");
                    // Routes MAS's own log output to the "massdk" logger through MasLogCallback.
                    MASCallback.printLogListener = new MasLogCallback(masLogger, 0);
                    // Looks the offset up on every call, going from the Swarm bundle context to
                    // its TimeService reference and then to the service. If any of the three is
                    // missing, the result is 0.
                    MAS.setGetTimeOffset(new MASConfig.IGetTimeOffset() {
                        public final long getTimeOffset() {
                            BundleContext bundleContext = SwarmLauncher.getInstance().getBundleContext();
                            if (bundleContext != null) {
                                ServiceReference serviceReference = bundleContext.getServiceReference(TimeService.class);
                                if (serviceReference != null) {
                                    TimeService timeService = (TimeService) bundleContext.getService(serviceReference);
                                    if (timeService != null) {
                                        return timeService.getTimeDifference();
                                    }
                                }
                            }
                            return 0;
                        }
                    });
                    // Reports 0 when a HotPatchService can be obtained and -1 when the bundle
                    // context, the reference or the service is missing. It reads no patch number
                    // from the service.
                    MAS.setGetHotpatchVersion(new MASConfig.IGetHotPatchVersion() {
                        public final long getHotPatchVersion() {
                            BundleContext bundleContext = SwarmLauncher.getInstance().getBundleContext();
                            if (bundleContext != null) {
                                ServiceReference serviceReference = bundleContext.getServiceReference(HotPatchService.class);
                                if (serviceReference != null && ((HotPatchService) bundleContext.getService(serviceReference)) != null) {
                                    return 0;
                                }
                            }
                            return -1;
                        }
                    });
                } catch (Exception unused) {
                }
                // Launch comes after all the registrations, so MAS starts with its suppliers in
                // place, even when the try block above stopped early.
                MASSDK.launch(application);
            }
        });
    }

    /**
     * Both listeners rerun the full initMAS, so a toggle change and an already-loaded cache each
     * cause another round of setup and launch.
     */
    public static void initApolloListeners(final Application application) {
        Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener() {
            public final void onStateChanged() {
                Logger logger = MASInit.logger;
                initMAS(application);
            }
        });
        Apollo.addCacheLoadedListener(new OnCacheLoadedListener() {
            public final void onCacheAlreadyLoaded() {
                Logger logger = MASInit.logger;
                initMAS(application);
            }
        });
    }

    /** Sets the quality SDK up now and again whenever the remote toggles change or load. */
    public static void init(Application application) {
        // The listeners are registered before the first setup, and initMAS runs once here whether
        // or not any Apollo event ever fires.
        initApolloListeners(application);
        initMAS(application);
    }
}
