/*
 * Hosts the card-selection sheet as a full-width window anchored to the bottom, whose content view
 * comes from FinPayQrCardPresenter. onCreate sets orientation and status-bar lighting and reads
 * QrCodeInfo from the "extraQrParams" extra. It then calls the presenter's onEnter and loadParams
 * before taking its view, so the view is filled before it is set. Activity results, back presses
 * and destruction are passed on to the presenter, each behind a null check.
 */
package com.fennevex.pay.qrcode.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.fennevex.pay.qrcode.presenter.FinPayQrCardPresenter;
import com.zenvinia.rider.R;

public class FinPayQrCardActivity extends FragmentActivity {

    private FinPayQrCardPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 26 is the only level left unlocked; every other level is pinned to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarLightingCompat.setStatusBarLighting(this, true);
        }
        // There is no null check here, so a missing extra reaches loadParams as null.
        QrCodeInfo qrCodeInfo = (QrCodeInfo) getIntent().getSerializableExtra("extraQrParams");
        presenter = new FinPayQrCardPresenter(this);
        presenter.onEnter();
        presenter.loadParams(qrCodeInfo);
        setContentView((View) presenter.getView());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(false);
        overridePendingTransition(R.anim.fin_pay_anim_bottom_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the slide-out animation replaces the default exit
        // transition and pairs with the slide-in set in onCreate.
        overridePendingTransition(0, R.anim.fin_pay_anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onExit();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so presenter.onBack is called after the default back handling has
        // already acted.
        super.onBackPressed();
        if (presenter != null) {
            presenter.onBack();
        }
    }
}
