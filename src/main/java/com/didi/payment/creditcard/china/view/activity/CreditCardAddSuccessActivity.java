/*
 * Shows the bind-success screen and closes it either when the title bar arrow is tapped or by
 * itself after 3000 ms.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.zenvinia.rider.R;

public class CreditCardAddSuccessActivity extends FragmentActivity {

    /**
     * Created during construction on the main thread, so posted runnables run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_bind_success);
        initTitleBar();
        startAutoClose();
    }

    private void initStatusBar() {
        // Runs before super.onCreate so the theme and status bar apply when the window is built.
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startAutoClose() {
        // One finish is scheduled 3000 ms after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending finish so it cannot fire after the screen has already closed through
        // the arrow.
        handler.removeCallbacksAndMessages(null);
    }
}
