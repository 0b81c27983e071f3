/*
 * Activity base that re-exposes its superclass's lifecycle and key callbacks as public final
 * dispatch methods. A page object can hand an event back to the default TheOneBaseActivity
 * handling even when a subclass overrides the matching on-method. Each method makes one super
 * call, and the key variants return that call's result. Being final, they cannot be rerouted by
 * subclasses.
 */
package com.zenvinia.sdk.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.didi.commoninterfacelib.permission.TheOneBaseActivity;

public class BaseMainActivity extends TheOneBaseActivity {

    /**
     * super here binds statically to TheOneBaseActivity, so any onCreate override in a subclass is
     * bypassed.
     */
    public final void dispatchCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void dispatchDestroy() {
        super.onDestroy();
    }

    public final void dispatchStart() {
        super.onStart();
    }

    public final void dispatchStop() {
        super.onStop();
    }

    public final void dispatchResume() {
        super.onResume();
    }

    public final void dispatchPause() {
        super.onPause();
    }

    public final void dispatchResumeFragments() {
        super.onResumeFragments();
    }

    public final void dispatchNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public final boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public final boolean dispatchKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    public final boolean dispatchKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

}
