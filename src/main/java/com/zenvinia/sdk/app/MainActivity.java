/*
 * Main screen activity that keeps little logic itself: onCreate builds a MainPageLorreTro and
 * every lifecycle, key, click, navigation, notice and app-state callback is forwarded to it
 * through the IMainPage field. onCreate must run first, because the forwarders dereference
 * mainPage without a null check. The activity also counts live instances in a static field, keeps
 * a flag for being away from home, and holds a pending dialog dismissal that the settings click
 * listener sets and onStart consumes. It also resets the configuration whenever the system font
 * scale is not 1.0.
 */
package com.zenvinia.sdk.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.privacy.KFOkPrivacy;
import com.didi.sdk.util.LogTimer;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.sdk.app.launch.legal.LegalCheckUtil;
import com.zenvinia.sdk.app.main.BaseMainActivity;
import com.zenvinia.sdk.app.main.IMainPage;
import com.zenvinia.sdk.common.task.TaskScheduler;
import com.zenvinia.sdk.home.HomeNavDrawerFragment;
import com.zenvinia.sdk.map.MapFragment;
import com.zenvinia.sdk.sidebar.setup.mutilocale.ISwitLangListener;
import com.zenvinia.sdk.weather.IWeather;

public class MainActivity extends BaseMainActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, ActivityLifecycleManager.AppStateListener, INavigationListener, OnBackResultListener, HomeNavDrawerFragment.NoticeListener, IWeather
{
    /**
     * Counts instances between onCreate and onDestroy; e.g. a second instance created while the
     * first still exists makes the count 2 and returns true, and destroying one brings it back to
     * 1 and false.
     */
    public static boolean hasMultipleInstances()
    {
        return activeInstances >= 2;
    }

    /**
     * Dismissed in onStart only when dismissPending is set; while it is null only the flag is
     * reset.
     */
    private com.didi.sdk.view.dialog.AlertDialogFragment dialog = null;
    /**
     * Set by the settings click listener and cleared by the next onStart.
     */
    boolean dismissPending = false;
    /**
     * Static, so shared by every instance in the process; changed only in onCreate and onDestroy.
     */
    private static int activeInstances = 0;

    // Lifecycle and input events are delegated to this page.
    private IMainPage mainPage;

    /** True between onLeaveHome and the next onBackToHome. */
    private boolean leavedHome;

    public MainActivity()
    {
        // Records the start time at construction, before onCreate runs.
        LogTimer.getInstance().setStartTime(System.currentTimeMillis());
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onCreate(Bundle paramBundle)
    {
        // Counted first so hasMultipleInstances already includes this instance while the page is
        // created.
        activeInstances++;

        // Must be assigned before any other callback arrives, since every forwarder below uses
        // mainPage directly.
        this.mainPage = new MainPageLorreTro(this);
        this.mainPage.onCreate2(paramBundle);
        // The consent gate: shown over the main screen until the user answers it.
        KFOkPrivacy.getInstance().showPrivacyDialog(this);

        LegalCheckUtil.trackLinkClick(this, "app", null);
    }

    protected final void openAppSettings()
    {
        // The package URI makes system settings open the details screen of this app.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
        localIntent.addCategory("android.intent.category.DEFAULT");
        // Request code 201; the result comes back through onActivityResult to mainPage.
        startActivityForResult(localIntent, 201);
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onSaveInstanceState(Bundle paramBundle)
    {
        mainPage.onSaveInstanceState(paramBundle);
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onStart()
    {
        mainPage.onStart();
        // The flag is cleared before dismissing, so a later onStart does not dismiss again.
        if (this.dismissPending)
        {
            this.dismissPending = false;
            if (this.dialog != null)
            {
                this.dialog.dismiss();
            }
        }
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onResume()
    {
        mainPage.onResume2();
    }

    @Override
    protected void onResumeFragments()
    {
        mainPage.onResumeFragments();
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onPause()
    {
        mainPage.onPause();
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onStop()
    {
        mainPage.onStop();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onDestroy()
    {
        mainPage.onDestroy2();

        // Balances the increment in onCreate, after the page has been destroyed.
        activeInstances--;
    }

    @Override
    protected void onNewIntent(Intent paramIntent)
    {
        this.mainPage.onNewIntent(paramIntent);
        // Scheduler event 8 is dispatched only after the page has handled the new intent.
        TaskScheduler.getInstance().dispatchEvent(8);
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        mainPage.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public void onWindowFocusChanged(boolean paramBoolean)
    {
        // The drawer is usable only while the window has focus; losing focus disables it.
        MainActivity.this.mainPage.setDrawerEnabled(paramBoolean);
        if (paramBoolean) {
            // Event 4 fires only on gaining focus, not on losing it.
            TaskScheduler.getInstance().dispatchEvent(4);
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        return mainPage.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
    {
        return mainPage.onKeyUp(paramInt, paramKeyEvent);
    }

    @Override
    public boolean onKeyLongPress(int paramInt, KeyEvent paramKeyEvent)
    {
        return mainPage.onKeyLongPress(paramInt, paramKeyEvent);
    }

    @Override
    public boolean onKeyMultiple(int paramInt1, int paramInt2, KeyEvent paramKeyEvent)
    {
        return mainPage.onKeyMultiple(paramInt1, paramInt2, paramKeyEvent);
    }

    @Override
    public void onClick(View paramView)
    {
        mainPage.onClick(paramView);
    }

    @Override
    public void onBackToHome()
    {
        // Updated before the page is told, so isLeavedHome already reads false inside the page's
        // handler.
        leavedHome = false;
        this.mainPage.onBackToHome();
    }

    @Override
    public final void preLeaveHome()
    {
        mainPage.preLeaveHome();
    }

    @Override
    public void onLeaveHome()
    {
        // Set before the page is told, so isLeavedHome already reads true inside the page's
        // handler.
        leavedHome = true;
        this.mainPage.onLeaveHome();
    }

    /** Whether the user has left the home page for a business page. */
    public boolean isLeavedHome()
    {
        return leavedHome;
    }

    @Override
    public void onEntranceVisible(boolean paramBoolean)
    {
        mainPage.onEntranceVisible(paramBoolean);
    }

    @Override
    public final void onNoticeChanged(boolean paramBoolean)
    {
        mainPage.onNoticeChanged(paramBoolean);
    }

    public final void restoreInstanceState(Bundle paramBundle)
    {
        mainPage.restoreInstanceState(paramBundle);
    }

    @Override
    public void onStateChanged(int paramInt)
    {
        mainPage.onStateChanged(paramInt);
    }

    public final void attachMapFragment(MapFragment paramMapFragment)
    {
        mainPage.setMapFragment(paramMapFragment);
    }

    // Ignores the system font scale by resetting the configuration to defaults.
    @Override
    public Resources getResources()
    {
        Resources localResources = super.getResources();
        // E.g. a system font scale of 1.3 triggers the reset, while exactly 1.0 returns the
        // resources untouched.
        if (localResources.getConfiguration().fontScale != 1.0F)
        {
            // setToDefaults gives fontScale 1.0 and default values for the other fields, and
            // updateConfiguration applies them to the same Resources object that is returned.
            android.content.res.Configuration localConfiguration = new android.content.res.Configuration();
            localConfiguration.setToDefaults();
            localResources.updateConfiguration(localConfiguration, localResources.getDisplayMetrics());
        }
        return localResources;
    }

    public final void releaseResources()
    {
    }

    public final void switchLanguage(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ISwitLangListener paramISwitLangListener)
    {
    }
}
