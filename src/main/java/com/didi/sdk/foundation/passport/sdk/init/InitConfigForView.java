/*
 * Renders the login library's UI requests through app services. Dialogs go to the dialog service,
 * and its button clicks are mapped back to the library's ok and cancel listeners. Toasts go to the
 * toast service. A single loading dialog is kept in a field so repeated show and hide calls reuse
 * or release it.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.listener.LoginListeners;

class InitConfigForView implements LoginListeners.ViewHelper {
    /**
     * Holds the loading dialog while one exists. hideLoading sets it back to null, so the next
     * showLoading creates a fresh dialog.
     */
    private DialogServiceProvider.LoadingDialog loadingDialog;

    @Override
    public final void showDialog(FragmentActivity act, String title, String rightStr, String leftStr, String centerStr, boolean newTask, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // rightStr becomes the message body. Each button is added only when its text is non-empty,
        // and null is passed otherwise: leftStr gives a highlighted button with id 1, centerStr a
        // plain button with id 2.
        DialogServiceProvider.DialogInfo dialogInfo = new DialogServiceProvider.DialogInfo.Builder()
                .setType(1)
                .setTitle(title)
                .setMessage(rightStr)
                .addButton(TextUtils.isEmpty(leftStr) ? null :
                        new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                                .setText(leftStr)
                                .setHighlight(true)
                                .setId(1)
                                .build())
                .addButton(!TextUtils.isEmpty(centerStr) ?
                        new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                                .setText(centerStr)
                                .setId(2)
                                .build() :
                        null
                )
                .setListener((int type, int rsn, String msg) -> dispatchDialogClick(okListener, cancelListener, type, rsn, msg))
                .build();

        PassportSpiDeps.INSTANCE.dialogServiceLazy().showDialog(act, dialogInfo);
    }

    /**
     * Only the type picks the listener: 1 runs okListener, 2 runs cancelListener, and any other
     * value does nothing. rsn and msg are ignored, and the listeners receive a null View.
     */
    private static void dispatchDialogClick(View.OnClickListener okListener, View.OnClickListener cancelListener, int type, int rsn, String msg) {
        if (type == 1) {
            if (okListener != null) {
                okListener.onClick(null);
            }
        } else if (type == 2) {
            if (cancelListener != null) {
                cancelListener.onClick(null);
            }
        }
    }

    @Override
    public final void hideLoading() {
        // Only dismisses when a dialog exists, so calling it twice, or before any showLoading, is
        // harmless.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public final void showLoading(FragmentActivity act, String loadingStr, boolean touchCancel) {
        // The first call creates the dialog with false as the last argument, whatever touchCancel
        // is. Later calls re-show that same dialog only if it is hidden, and loadingStr is then
        // not applied again.
        if (loadingDialog == null) {
            loadingDialog = PassportSpiDeps.INSTANCE.dialogServiceLazy().showLoadingDialog(act, loadingStr, false);
        } else if ((!loadingDialog.isShowing())) {
            loadingDialog.show();
        }
    }

    @Override
    public final void showToast(FragmentActivity act, String msg) {
        PassportSpiDeps.INSTANCE.toastServiceLazy().showToast(msg);
    }

    @Override
    public final void showErrorToast(FragmentActivity act, String msg) {
        PassportSpiDeps.INSTANCE.toastServiceLazy().showErrorToast(msg);
    }

    @Override
    public final void showSuccessToast(FragmentActivity act, String msg) {
        // Success messages use the plain showToast, not a dedicated success style.
        PassportSpiDeps.INSTANCE.toastServiceLazy().showToast(msg);
    }
}
