/*
 * Hosts the full-screen payment-code page, whose content view comes from FinPayQrPayPresenter,
 * created and entered in onCreate. onRestart calls presenter.onResume and onResume calls
 * presenter.onRestart. Android calls onRestart before onResume, so a return from the stopped state
 * reaches the presenter as onResume then onRestart, while the first launch reaches only onRestart.
 * The screen stays on only between onResume and onPause.
 */
package com.fennevex.pay.qrcode.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.fennevex.pay.qrcode.presenter.FinPayQrPayPresenter;
import com.zenvinia.rider.R;

public class FinPayQrPayActivity extends FragmentActivity {

    private FinPayQrPayPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarLightingCompat.setStatusBarLighting(this, true, R.color.color_FF7D41);
        }
        presenter = new FinPayQrPayPresenter(this);
        presenter.onEnter();
        setContentView((View) presenter.getView());
        // Both dimensions match the parent, so this page fills the screen, unlike the card sheet,
        // which wraps its height at the bottom.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onExit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super handles back first, by default finishing the activity. presenter.onCancel is the
        // same call the view's own back button makes.
        super.onBackPressed();
        if (presenter != null) {
            presenter.onCancel();
        }
    }
}
