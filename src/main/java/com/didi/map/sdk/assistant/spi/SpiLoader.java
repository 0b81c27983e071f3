/*
 * Finds plugin implementations through ServiceLoader and hands them out from one shared instance.
 * Passenger-info and wakeup-download providers load in the constructor; the presenter, lifecycle
 * and permission providers load on first getter call. For each interface the last implementation
 * found wins. Only the download provider has a fallback, so its getter never returns null while
 * the others may.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * spi 加载管理类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SpiLoader {

    /**
     * Set in the constructor and never null afterwards, thanks to the fallback below.
     */
    public WakeupResDownloadProvider downloadProvider;
    public PsngerInfoProvider psngerInfoProvider;
    /**
     * These three stay null until their getter finds an implementation.
     */
    public OrangePresenterProvider orangePresenterProvider;
    public AssistantLifecycleProvider assistantLifecycleProvider;
    public IPermissionProvider permissionProvider;

    /**
     * Holder class initialisation builds the instance once, on first getInstance.
     */
    public static final class SingletonHolder {
        public static final SpiLoader instance = new SpiLoader();
    }

    public SpiLoader() {
        Iterable<PsngerInfoProvider> psngerInfoProviders = ServiceLoader.load(PsngerInfoProvider.class);
        for (PsngerInfoProvider p : psngerInfoProviders) {
            psngerInfoProvider = p;
        }

        Iterable<WakeupResDownloadProvider> wakeupResDownloadProviders = ServiceLoader.load(WakeupResDownloadProvider.class);
        for (WakeupResDownloadProvider p : wakeupResDownloadProviders) {
            downloadProvider = p;
        }

        // Fallback used when no download provider is registered.
        if (downloadProvider == null) {
            downloadProvider = new WakeupResDownloadProvider() {
                @Override
                public void downloadRes(Context context, DownloadResCallBack downloadResCallBack) {
                    NaviAssistantLogger.getInstance().log2sd("SpiLoader", "downloadRes error mWakeupResDownloadProvider is deafult");
                }

                @Override
                public boolean isDownLoad(Context context) {
                    NaviAssistantLogger.getInstance().log2sd("SpiLoader", "isDownLoad error mWakeupResDownloadProvider is deafult");
                    // downloadRes only logs and never invokes the callback, while isDownLoad
                    // answers true.
                    return true;
                }
            };
        }
    }

    public static SpiLoader getInstance() {
        return SpiLoader.SingletonHolder.instance;
    }

    public WakeupResDownloadProvider getDownloadProvider() {
        return downloadProvider;
    }


    /**
     * Returns -1 when no passenger-info provider is registered.
     */
    public int getMisCityId() {
        if (psngerInfoProvider != null) {
            return psngerInfoProvider.getMisCityId();
        }
        return -1;
    }

    public OrangePresenterProvider getOrangePresenterProvider() {
        // Cached only once found; with none registered, ServiceLoader is queried again on every
        // call and null is returned. The two getters below behave the same way.
        if (orangePresenterProvider == null) {
            Iterable<OrangePresenterProvider> orangePresenterProviders = ServiceLoader.load(OrangePresenterProvider.class);
            for (OrangePresenterProvider orangePresenterProviderTemp : orangePresenterProviders) {
                orangePresenterProvider = orangePresenterProviderTemp;
            }
        }
        return orangePresenterProvider;
    }

    public AssistantLifecycleProvider getAssistantLifecycleProvider() {
        if (assistantLifecycleProvider == null) {
            Iterable<AssistantLifecycleProvider> assistantLifecycleProviderS = ServiceLoader.load(AssistantLifecycleProvider.class);
            for (AssistantLifecycleProvider assistantLifecycleProviderTemp : assistantLifecycleProviderS) {
                assistantLifecycleProvider = assistantLifecycleProviderTemp;
            }
        }
        return assistantLifecycleProvider;
    }

    public IPermissionProvider getIPermissionProvider() {
        if (permissionProvider == null) {
            Iterable<IPermissionProvider> iPermissionProviders = ServiceLoader.load(IPermissionProvider.class);
            for (IPermissionProvider iPermissionProviderTemp : iPermissionProviders) {
                permissionProvider = iPermissionProviderTemp;
            }
        }
        return permissionProvider;
    }
}
