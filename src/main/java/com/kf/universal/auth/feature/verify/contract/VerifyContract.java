/*
 * Declares what a verification screen offers its presenter: context and activity access, loading
 * and error display, showing payment methods, and closing. The Presenter side declares no methods.
 */
package com.kf.universal.auth.feature.verify.contract;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kf.universal.auth.api.verify.bean.VerifyBean;

public interface VerifyContract {
    interface Presenter {
    }

    interface View {
        Context getContext();

        @Nullable
        FragmentActivity getFragmentActivity();

        void showLoading(String msg);

        void hideLoading();

        void showError(int errNo, String errMsg);

        void showMessage(int errNo, String errMsg);

        void showPayMethods(VerifyBean bean);

        void close();

        void showPayList();
    }
}
