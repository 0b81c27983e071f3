/*
 * Static entry point for the face SDK. init takes one DiFaceConfig and uses it to set up the
 * sensor and animator helpers, the DiFaceFacade singleton, the DFAppConfig app config and
 * AlphaFace. startDetection only forwards a request to the facade, which init configures. The host
 * in the app config is read again on every getHostConfig call, so setHost takes effect whether it
 * is called before or after init. registerModule exposes the detection module to the hybrid
 * FusionEngine under a fixed name.
 */
package com.didichuxing.diface;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.IAppConfig;
import com.didichuxing.dfbasesdk.sensor.SensorDelegate;
import com.didichuxing.dfbasesdk.utils.AnimatorUtils;
import com.didichuxing.diface.appeal.internal.PhotoSubmitAct;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.jsbridge.DiFaceDetectionModule;
import com.didichuxing.sdk.alphaface.AFConfig;
import com.didichuxing.sdk.alphaface.AlphaFace;

public class DiFace {

    /** Server host set by the app (from its settings); null or empty keeps the SDK default. */
    private static volatile String sHost;

    /**
     * A plain volatile write, so a value set on one thread is seen by the next getHostConfig call
     * on any thread.
     */
    public static void setHost(String host) {
        sHost = host;
    }

    public static void init(@NonNull final DiFaceConfig config) {
        SensorDelegate.init(config.getContext());
        AnimatorUtils.init();
        DiFaceFacade.getInstance().init(config);
        DFAppConfig.getInstance().setAppConfig(new IAppConfig() {
            @Override
            public Context getAppContext() {
                return config.getContext();
            }

            @Override
            public boolean isDebug() {
                return config.isDebug();
            }

            @Override
            public String getAppKey() {
                return config.getAppKey();
            }

            @Override
            public HostConfig getHostConfig() {
                // The system property wins over sHost, and sHost is used only as its default. For
                // example, with the property unset and sHost "a.b", host is "a.b"; with both
                // unset, host is null.
                final String host = System.getProperty("kf.riskgateway.host", sHost); // the setting points the face host at this machine
                // Returning null here gives DFAppConfig no HostConfig at all, rather than one that
                // is disabled.
                if (host == null || host.isEmpty()) {
                    return null;
                }
                // The returned HostConfig captures the host read during this call, so a later
                // setHost does not change it; only the next getHostConfig call sees the new value.
                return new HostConfig() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }

                    @Override
                    public String getHost() {
                        return host;
                    }
                };
            }
        });
        AFConfig afConfig = new AFConfig.Builder().setContext(config.getContext()).setDebug(config.isDebug()).build();
        AlphaFace.init(afConfig);
    }

    public static void startDetection(@NonNull DiFaceParam param, IDiFaceCallback callback) {
        // The style goes into a static field of PhotoSubmitAct, which the appeal screens read to
        // choose colors and drawables. It is set before start, so those screens see this request's
        // style.
        PhotoSubmitAct.style = param.getStyle();
        DiFaceFacade.getInstance().start(param, callback);
    }

    public static void registerModule() {
        FusionEngine.registerModule("DiFaceDetectionModule", DiFaceDetectionModule.class);
    }

    public interface IDiFaceCallback {
        void onResult(DiFaceResult result);
    }
}
