/*
 * Provides a singleton that forwards plain, warning and error toast messages to the
 * ToastServiceProvider held in its provider field. Each of the three methods does nothing when
 * that field is null, so the message is silently lost.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class ToastService implements ToastServiceProvider {

    private static final class Singleton {
        static final ToastService instance = new ToastService();
    }

    public static final ToastService getInstance() {
        return Singleton.instance;
    }

    private final ToastServiceProvider provider = ServiceLoader.a(ToastServiceProvider.class).a();

    private ToastService() { }

    @Override
    public final void showToast(String msg) {
        // The null check is done on every call rather than once at creation.
        if (provider != null) {
            provider.showToast(msg);
        }
    }

    @Override
    public final void showWarningToast(String msg) {
        if (provider != null) {
            provider.showWarningToast(msg);
        }
    }

    @Override
    public final void showErrorToast(String msg) {
        if (provider != null) {
            provider.showErrorToast(msg);
        }
    }
}
