/*
 * Contract for showing plain, warning and error toasts from a message string.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface ToastServiceProvider {

    /**
     * ToastFactory builds a ToastView for a given Context, and the ToastView getters expose its
     * text view, icon view and content view.
     */
    interface ToastFactory {
        interface ToastView {
            TextView getTextView();

            ImageView getIconView();

            View getContentView();
        }

        ToastView createToast(Context context);
    }

    void showToast(String msg);

    void showWarningToast(String msg);

    void showErrorToast(String msg);
}
