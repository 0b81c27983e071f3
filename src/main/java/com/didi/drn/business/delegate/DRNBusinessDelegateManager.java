/*
 * Deprecated facade whose every method forwards to DRNDelegateManager.INSTANCE, so business
 * delegates and plain DRN delegates share one registry keyed by url or class name.
 */
package com.didi.drn.business.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Deprecated 请使用DRNDelegate体系
 */
@Deprecated
public final class DRNBusinessDelegateManager {

    @NonNull
    public static final DRNBusinessDelegateManager INSTANCE = new DRNBusinessDelegateManager();

    @Nullable
    public final DRNBusinessDelegate getDRNBusinessDelegate(@NonNull String url) {
        DRNBusinessDelegate ret = null;
        // Any error during lookup is swallowed and yields null; a registered delegate that is not
        // a DRNBusinessDelegate also yields null.
        try {
            DRNDelegate drnDelegate = DRNDelegateManager.INSTANCE.getDRNDelegate(url);
            if (drnDelegate instanceof DRNBusinessDelegate) {
                ret = (DRNBusinessDelegate) drnDelegate;
            }
        } catch (Throwable throwable) {
            // do nothing
        }
        return ret;
    }

    /**
     * Without a url, the delegate is stored under its class name, so looking it up needs that name
     * as the key.
     */
    public final void registerDRNBusinessDelegate(@NonNull DRNBusinessDelegate drnBusinessDelegate) {
        DRNDelegateManager.INSTANCE.registerDRNDelegate(drnBusinessDelegate);
    }

    public final void unRegisterDRNBusinessDelegate(@NonNull String url) {
        DRNDelegateManager.INSTANCE.unRegisterDRNDelegate(url);
    }

    public final void registerDRNBusinessDelegate(@NonNull String url, @NonNull DRNBusinessDelegate drnBusinessDelegate) {
        DRNDelegateManager.INSTANCE.registerDRNDelegate(url, drnBusinessDelegate);
    }

    public final void unRegisterDRNBusinessDelegate(@NonNull DRNBusinessDelegate delegate) {
        DRNDelegateManager.INSTANCE.unRegisterDRNDelegate(delegate);
    }
}
