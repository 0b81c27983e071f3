/*
 * Base screen for the card flows: it applies the theme and a light status bar, plays slide
 * transitions when a screen opens and closes, and implements the shared view contract for toasts,
 * loading overlays and context. Presenters can therefore drive any subclass through the same
 * calls.
 */
package com.didi.payment.creditcard.global.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.global.loading.LoadingConfig;
import com.didi.payment.base.utils.PayBaseConfigUtil;
import com.didi.payment.base.view.PayGlobalLoading;
import com.didi.payment.creditcard.global.contract.CreditCardBaseContract;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

public abstract class GlobalBaseActivity extends FragmentActivity implements CreditCardBaseContract.IView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because setTheme must come before view creation to take
        // effect.
        applyThemeAndStatusBar();
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_right, R.anim.one_payment_creditcard_out_to_left);
        // FLAG_SECURE: blocks screenshots unless the config allows them
        if (!PayBaseConfigUtil.isScreenshotAllowed()) {
            getWindow().setFlags(8192, 8192);
        }
    }

    private void applyThemeAndStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
    }

    @Override
    public void finish() {
        // Every finish in any subclass plays the slide-back animation pair.
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left, R.anim.one_payment_creditcard_out_to_right);
        super.finish();
    }

    @Override
    public final void showToast(String msg) {
        if (msg == null) {
            msg = "";
        }
        // Messages over 30 characters get the long toast: a 31-character message shows long, and a
        // null message becomes empty and shows short.
        if (msg.length() > 30) {
            ToastHelper.showLongInfo(this, msg);
        } else {
            ToastHelper.showShortInfo(this, msg);
        }
    }

    @Override
    public final void showLoading() {
        PayGlobalLoading.show(this);
    }

    @Override
    public final void showLoadingWithConfig() {
        // Unlike showLoading, this overlay can be cancelled by the user.
        PayGlobalLoading.showWithConfig(this, LoadingConfig.newBuilder().setCancelable(true).applyStyle().build());
    }

    @Override
    public final void hideLoading() {
        PayGlobalLoading.dismiss();
    }

    @Override
    public final Context getContext() {
        return this;
    }
}
