/*
 * Forwards URL opening and event reporting to the BIProvider found through ServiceLoader. The
 * single instance is built once, on first getInstance, and keeps the provider it found; each call
 * checks its inputs and the provider first and does nothing useful when either is missing.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BIProviderLoader {
    public BIProvider provider;
    /**
     * Holder class initialisation runs the constructor once, on first getInstance, without
     * explicit locking.
     */
    public static final class SingletonHolder {
        public static final BIProviderLoader instance = new BIProviderLoader();
    }

    public BIProviderLoader() {
        Iterable<BIProvider> providers = ServiceLoader.load(BIProvider.class);
        // When several providers are registered the last one wins; when none are, provider stays
        // null and calls fall through.
        for (BIProvider pro : providers) {
            provider = pro;
        }
    }

    public static BIProviderLoader getInstance() {
        return SingletonHolder.instance;
    }

    public boolean openUrl(Context context, String url) {
        if (context == null) {
            NaviAssistantLogger.getInstance().log2sd("BiProvider", "context is nil");
            return false;
        }

        // TextUtils.isEmpty rejects both null and "", returning false with a log as for a null
        // context or missing provider.
        if (TextUtils.isEmpty(url)) {
            NaviAssistantLogger.getInstance().log2sd("BiProvider", "openUrl is nil");
            return false;
        }
        if (provider == null) {
            NaviAssistantLogger.getInstance().log2sd("BiProvider", "openUrl provider is nil");
            return false;
        }
        NaviAssistantLogger.getInstance().log2sd("BiProvider", "openUrl url=" + url);
        return provider.openUrl(context, url);
    }

    public void reportOperationEvent(Context context, int trace, String type, int erroType, String msg,
                                     Map params) {
        // Returns silently, unlike openUrl, which logs each rejected case.
        if (provider == null || context == null) {
            return;
        }
        provider.reportOperationEvent(context, trace, type, erroType, msg, params);
    }
}
