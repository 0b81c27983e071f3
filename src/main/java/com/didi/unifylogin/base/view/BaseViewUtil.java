package com.didi.unifylogin.base.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;

import java.lang.ref.WeakReference;

/**
 * Toasts and the loading dialog of the login screens, through the app's view helper when it gave
 * one, else the platform's.
 */
public final class BaseViewUtil {
    private static WeakReference<ProgressDialog> progress = new WeakReference<>(null);

    private BaseViewUtil() {
    }

    public static void showShortInfo(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int textRes) {
        if (context != null) {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showProgressDialog(FragmentActivity activity, String text, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoginListeners.ViewHelper helper = ListenerManager.getViewHelper();
        if (helper != null) {
            helper.showLoading(activity, text, cancelable);
            return;
        }
        dismissProgressDialog();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.show();
        progress = new WeakReference<>(dialog);
    }

    public static void dismissProgressDialog() {
        LoginListeners.ViewHelper helper = ListenerManager.getViewHelper();
        if (helper != null) {
            helper.hideLoading();
        }
        ProgressDialog dialog = progress.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        progress = new WeakReference<>(null);
    }
}
