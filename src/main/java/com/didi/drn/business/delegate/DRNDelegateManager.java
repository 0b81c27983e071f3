/*
 * Keeps one process-wide concurrent map from a key to its DRNDelegate, shared by every caller
 * through the static field. Keys are urls, or class names when the single-argument register is
 * used; registering an existing key replaces its delegate.
 */
package com.didi.drn.business.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多实例通过url获取对应的DRNDelegate
 *
 */
public final class DRNDelegateManager {

    public final static ConcurrentHashMap<String, DRNDelegate> delegates = new ConcurrentHashMap<>();

    @NonNull
    public static final DRNDelegateManager INSTANCE = new DRNDelegateManager();

    @Nullable
    public final DRNDelegate getDRNDelegate(@NonNull String url) {
        // ConcurrentHashMap throws on a null key; the exception is caught here and null is
        // returned.
        try {
            return delegates.get(url);
        } catch (Throwable e) {
            return null;
        }
    }

    public final void registerDRNDelegate(@NonNull DRNDelegate drnDelegate) {
        delegates.put(drnDelegate.getClass().getName(), drnDelegate);
    }

    public final void unRegisterDRNDelegate(@NonNull String url) {
        try {
            delegates.remove(url);
        } catch (Throwable e) {
        }
    }

    public final void registerDRNDelegate(@NonNull String url, @NonNull DRNDelegate DRNDelegate) {
        delegates.put(url, DRNDelegate);
    }

    public final void unRegisterDRNDelegate(@NonNull DRNDelegate delegate) {
        try {
            // Removes every entry holding this exact instance, compared by identity, so a delegate
            // stored under several keys is dropped from all of them.
            Iterator<Map.Entry<String, DRNDelegate>> iterator = delegates.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == delegate) {
                    iterator.remove();
                }
            }
        } catch (Throwable e) {
        }
    }
}
