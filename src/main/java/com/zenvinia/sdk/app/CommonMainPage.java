package com.zenvinia.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.main.BaseMainPage;
import com.zenvinia.sdk.map.MapFragment;

/**
 * Stands in for the missing common base of the home page, com.zenvinia.sdk.app.CommonMainPage
 * (MainPageLorreTro extends it): turns MainActivity's lifecycle and key callbacks into the
 * page's dispatchXxx steps, whose base versions run the activity's own super calls. On create:
 * the activity's onCreate, then onPageCreate (layout), then dispatchCreate.
 */
public abstract class CommonMainPage extends BaseMainPage {
    private boolean stopped;

    public CommonMainPage(MainActivity activity) {
        super(activity);
    }

    // ---- lifecycle from MainActivity -------------------------------------------------------

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        onPageCreate(savedInstanceState);
        dispatchCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (stopped) {
            stopped = false;
            dispatchRestart();
        }
        dispatchStart();
    }

    @Override
    public void onResume2() {
        dispatchResume();
        dispatchPostResume();
    }

    @Override
    public void onPause() {
        dispatchPause();
    }

    @Override
    public void onStop() {
        stopped = true;
        dispatchStop();
    }

    @Override
    public void onDestroy2() {
        dispatchDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        dispatchNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return dispatchKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return dispatchKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return dispatchKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void setMapFragment(MapFragment mapFragment) {
        attachMapFragment(mapFragment);
    }

    /** Locks the side drawer closed when disabled. */
    @Override
    public void setDrawerEnabled(boolean enabled) {
        View drawer = findViewById(R.id.drawer_layout);
        if (drawer instanceof DrawerLayout) {
            ((DrawerLayout) drawer).setDrawerLockMode(enabled
                    ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    // ---- steps for the page ----------------------------------------------------------------

    /** Sets up the page (layout, views) right after the activity's onCreate. */
    public void onPageCreate(Bundle savedInstanceState) {
    }

    /** After onPageCreate, once the layout's fragments exist. */
    public void dispatchCreate(Bundle savedInstanceState) {
    }

    protected void dispatchStart() {
        activity.dispatchStart();
    }

    protected void dispatchStop() {
        activity.dispatchStop();
    }

    public void dispatchResume() {
        activity.dispatchResume();
    }

    public void dispatchPostResume() {
    }

    public void dispatchPause() {
        activity.dispatchPause();
    }

    public void dispatchRestart() {
    }

    public void dispatchUserLeave() {
    }

    public void dispatchDestroy() {
        activity.dispatchDestroy();
    }

    public void dispatchNewIntent(Intent intent) {
        activity.dispatchNewIntent(intent);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        activity.dispatchActivityResult(requestCode, resultCode, data);
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return activity.dispatchKeyDown(keyCode, event);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return activity.dispatchKeyUp(keyCode, event);
    }

    public boolean dispatchKeyLongPress(int keyCode, KeyEvent event) {
        return activity.dispatchKeyLongPress(keyCode, event);
    }

    public boolean dispatchKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return activity.dispatchKeyMultiple(keyCode, repeatCount, event);
    }

    public void onMultiWindowChanged(boolean isInMultiWindowMode) {
    }

    /** The home map is ready to use. */
    public abstract void attachMapFragment(MapFragment mapFragment);

    // ---- helpers ---------------------------------------------------------------------------

    protected final FragmentManager getCurrentFragment() {
        return activity.getSupportFragmentManager();
    }

    protected final View findViewById(int id) {
        return activity.findViewById(id);
    }

    protected final Context getContext() {
        return activity;
    }

    /** Lets the page draw under a transparent status bar (the page keeps its own status-bar space). */
    protected void initToolbar() {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** The context used for sign-in related work (the application context). */
    protected final Context getLoginContext() {
        return activity.getApplicationContext();
    }

    protected static boolean hasExtra(Intent intent, String key) {
        return intent != null && intent.hasExtra(key);
    }
}
