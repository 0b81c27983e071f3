/*
 * Shows loading dialogs and builds dialog fragments by forwarding each request to a
 * DialogServiceProvider fetched through ServiceLoader into a lazily created shared instance. With
 * no provider, every method returns null and nothing appears, so callers must handle a missing
 * dialog.
 */
package com.didi.sdk.business.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Dialog 服务
 */
public final class DialogService implements DialogServiceProvider {

    private static final class Singleton {

        static final DialogService instance = new DialogService();
    }

    public static final DialogService getInstance() {
        return Singleton.instance;
    }

    private final DialogServiceProvider dialogProvider
            = ServiceLoader.a(DialogServiceProvider.class).a();

    private DialogService() {
    }

    /**
     * The returned LoadingDialog is the caller's handle to the dialog; a null return leaves
     * nothing to dismiss, so guard any later call on it.
     */
    @Override
    public final LoadingDialog showLoadingDialog(Activity activity, String loadingMessage,
                                                 boolean cancelable) {
        if (dialogProvider != null) {
            return dialogProvider.showLoadingDialog(activity, loadingMessage, cancelable);
        }
        return null;
    }

    @Override
    public final DialogFragment createDialogFragment(Context context, DialogInfo dialogInfo) {
        if (dialogProvider != null) {
            return dialogProvider.createDialogFragment(context, dialogInfo);
        }
        return null;
    }

    /**
     * The callback is passed on untouched; when no provider exists it is never invoked and the
     * method returns null.
     */
    @Override
    public final DialogFragment createInterceptableDialogFragment(Context context,
                                                                  DialogInfo dialogInfo,
                                                                  InterceptCallback callback) {
        if (dialogProvider != null) {
           return dialogProvider.createInterceptableDialogFragment(context, dialogInfo, callback);
        }
        return null;
    }
}
