/*
 * Abstract page base built around a MainActivity. It forwards resource, string, context, intent,
 * view and fragment-manager lookups to the held activity. It implements IMainPage's lifecycle and
 * key methods by calling the activity's dispatch methods, which run the default superclass
 * handling. Subclasses override a callback, do their own work, and call super so the base
 * behaviour still runs; @CallSuper lets lint report overrides that skip it.
 */
package com.zenvinia.sdk.app.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.zenvinia.sdk.app.MainActivity;

public abstract class BaseMainPage implements
        ActivityCompat.OnRequestPermissionsResultCallback, IMainPage {

    /**
     * Set once by the constructor; every forwarding method dereferences it, so a null activity
     * fails on first use.
     */
    protected MainActivity activity;

    public BaseMainPage(MainActivity activity) {
        this.activity = activity;
    }

    protected final Resources getResources() {
        return activity.getResources();
    }

    protected final String getString(int id) {
        return activity.getString(id);
    }

    protected final Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    protected final Intent getIntent() {
        return activity.getIntent();
    }

    /**
     * Searches the activity's entire view hierarchy, not a page-local subtree.
     */
    protected final View findViewById2(int id) {
        return activity.findViewById(id);
    }

    protected final FragmentManager getSupportFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    // 对应 MainActivity.dispatchXXXEvent()
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns whatever the activity's superclass key handling returns, so an override that
        // does not call super decides the event by itself.
        return activity.dispatchKeyDown(keyCode, event);
    }

    // 对应 MainActivity.dispatchXXXEvent()
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return activity.dispatchKeyUp(keyCode, event);
    }

    // 对应 MainActivity.dispatchXXXEvent()
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return activity.dispatchKeyLongPress(keyCode, event);
    }

    // 对应 MainActivity.dispatchXXXEvent()
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return activity.dispatchKeyMultiple(keyCode, repeatCount, event);
    }

    @CallSuper
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // If an override skips this call, the default onCreate handling is never reached through
        // this page.
        activity.dispatchCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onDestroy2() {
        activity.dispatchDestroy();
    }

    @CallSuper
    @Override
    public void onStart() {
        activity.dispatchStart();
    }

    @CallSuper
    @Override
    public void onStop() {
        activity.dispatchStop();
    }

    @Override
    public void onResume2() {
        activity.dispatchResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        activity.dispatchPause();
    }

    @CallSuper
    @Override
    public void onResumeFragments() {
        activity.dispatchResumeFragments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result unchanged to the superclass handling, so fragments and other default
        // receivers still see it.
        activity.dispatchActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onNewIntent(Intent intent) {
        activity.dispatchNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls the activity's public method rather than a dispatch wrapper, so virtual dispatch
        // reaches any MainActivity override of it.
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
