/*
 * Launch screen that starts push setup and launch timing, and may start location collection,
 * before running the lazy task loader. It then asks the public-service layer to show a splash and
 * moves on to MainActivity. onStart requests the splash once per instance, and the listener's
 * callbacks decide whether to jump at once or after a two-second delay. Back presses are
 * swallowed. Each route to MainActivity in this class goes through goToMainActivity, which starts
 * it, finishes, fades and ends the "launching" timer.
 */
package com.zenvinia.sdk.app.launch.splash;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.common.utility.LazyTaskLoader;
import com.didi.sdk.util.LogTimer;
import com.didichuxing.publicservice.resourcecontrol.api.ResourceApi;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.legal.LegalCheckUtil;
import com.zenvinia.sdk.logtime.DiDiLaunchingLogTimer;
import com.zenvinia.sdk.map.KFLocationApollo;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.push.nimble.PushInit;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.publicservice.PublicServiceUtil;

import java.util.HashMap;
import java.util.List;

public class SplashActivity extends FragmentActivity {

    /** Set once a launch resource (splash) has been shown in this process. */
    public static boolean displaySplash;

    /**
     * One elapsed-time handle shared by every LogTimer start and record call here, so each
     * checkpoint measures from onCreate.
     */
    private final LogTimer.ElapsedTime launchTimer = new LogTimer.ElapsedTime();
    // Handler定义
    private Handler handler = new Handler();
    /**
     * The single listener passed to PublicServiceUtil.showSplash; its synchronized callbacks read
     * and write splashDisplayed under the same lock.
     */
    private final MainActivityOperator splashListener = new MainActivityOperator();
    /**
     * When true, onStop arms jumpOnResume so that returning to this screen forwards straight to
     * MainActivity.
     */
    private boolean finishOnStop;
    private boolean jumpOnResume;
    private View splashAdLayout;
    private FrameLayout splashAdContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushInit.init(this.getApplicationContext());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        DiDiLaunchingLogTimer.getInstance().start("launching");
        LogTimer.getInstance().start(launchTimer, "SplashActivity#onCreate()");
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_splash);
        splashAdLayout = findViewById(R.id.splash_ad_layout);
        splashAdContainer = (FrameLayout) findViewById(R.id.splash_ad_container);
        if (!KFLocationApollo.isLocationEnabled()) {
            // 启动LocationPerformer，采集GPS信息
            LocationPerformer.getInstance().start(getApplicationContext());
        }
        LazyTaskLoader.getInstance(this).execute(false);
        LogTimer.getInstance().record(launchTimer, "SplashActivity#onCreate()");
        checkLegal();
    }

    /**
     * Kept as a field so the exact Runnable that handler.postDelayed schedules is held by this
     * activity.
     */
    private final Runnable toMainRunnable = () -> goToMainActivity();

    @Override
    protected void onStart() {
        super.onStart();
        showSplashOnce();
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume, so the jump starts as soon as the activity resumes after
        // an armed stop.
        if (jumpOnResume) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (finishOnStop) {
            jumpOnResume = true;
        }
    }

    /**
     * Per-instance guard: onStart runs on every return to the foreground, but the splash is
     * requested only on the first.
     */
    private boolean splashShown;

    private void showSplashOnce() {
        if (splashShown) {
            return;
        }
        splashShown = true;
        showSplash();
    }

    /**
     * 显示闪屏页
     */
    private void showSplash() {
        LogTimer.getInstance().record(launchTimer, "showSplash");
        // Skips the request when the activity is already finishing, for example after
        // goToMainActivity has run.
        if (isFinishing()) {
            return;
        }
        LogTimer.getInstance().record(launchTimer, "showSplash" + MultiLocaleStore.getInstance().getLocale());
        PublicServiceUtil.showSplash(this, splashListener);
        LogTimer.getInstance().record(launchTimer, "showSplash runnableToMainActivity");
    }

    private class MainActivityOperator implements ResourceApi.OnSplashListener {
        /**
         * Becomes true as soon as onDisplaySplash fires, whether or not a splash was actually
         * shown.
         */
        private boolean splashDisplayed;

        @Override
        public synchronized void onDisplaySplash(boolean shown, HashMap<String, Object> result, HashMap<String, List<String>> warningTips) {
            splashDisplayed = true;
            if (shown) {
                onSplashDisplay(result, warningTips);
            }
        }

        @Override
        public synchronized void onSplashCloseOrAbsent() {
            if (isFinishing()) {
                return;
            }
            // If a display callback already arrived, jump now. If close or absent is reported with
            // no display callback, wait 2000 ms on the main-thread handler and then jump.
            if (splashDisplayed) {
                goToMainActivity();
            } else {
                handler.postDelayed(toMainRunnable, 2000);
            }
        }
    }

    /**
     * Ignores the result and tip maps; a shown splash leads straight to MainActivity.
     */
    private void onSplashDisplay(HashMap<String, Object> result, HashMap<String, List<String>> warningTips) {
        goToMainActivity();
    }

    private void checkLegal() {
        // Records agreement only when the launching intent carries agree_legal as true; a missing
        // extra reads as false and nothing is recorded.
        if (getIntent().getBooleanExtra("agree_legal", false)) {
            LegalCheckUtil.markAgreed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back key-down (repeat count 0) so default back handling never begins;
        // repeated events fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Left empty so a back press does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Restricts the explicit intent to this app's own package.
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
        // Placed right after startActivity and finish so the fade pair replaces the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        DiDiLaunchingLogTimer.getInstance().end("launching");
    }

}
