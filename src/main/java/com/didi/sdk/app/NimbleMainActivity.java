/*
 * Fans this activity's lifecycle callbacks out to the delegates held by an ActivityDelegateManager
 * that is built in onCreate. Some callbacks go through the manager's dispatch methods. Others loop
 * over its delegates directly and pass the manager's activity. onCreate also registers two
 * app-state listeners with the shared ActivityLifecycleManager instance, and onDestroy removes
 * those same instances. Every override calls the superclass before notifying delegates, except the
 * onPreCreate pass in onCreate.
 */
package com.didi.sdk.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ActivityDelegateManager;

import java.util.Iterator;

public class NimbleMainActivity extends FragmentActivity {

    /**
     * Null until onCreate runs, and every other callback dereferences it, so those callbacks rely
     * on onCreate having run first.
     */
    public ActivityDelegateManager delegateManager;
    /**
     * Kept in fields because removal in onDestroy needs the same instances that were added.
     */
    public ActivityLifecycleManager.AppStateListener firstAppStateListener;
    public ActivityLifecycleManager.AppStateListener secondAppStateListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        delegateManager = new ActivityDelegateManager(this);
        // Delegates get onPreCreate before super.onCreate, so they act before the framework
        // processes savedInstanceState.
        Iterator<ActivityDelegate> preCreateIt = delegateManager.delegates.iterator();
        while (preCreateIt.hasNext()) {
            preCreateIt.next().onPreCreate(delegateManager.activity);
        }
        super.onCreate(savedInstanceState);
        // This second pass runs after super.onCreate, once the base activity is set up.
        Iterator<ActivityDelegate> createIt = delegateManager.delegates.iterator();
        while (createIt.hasNext()) {
            createIt.next().onCreate(delegateManager.activity);
        }
        this.firstAppStateListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public final void onStateChanged(int state) {
            }
        };
        ActivityLifecycleManager.getInstance().addAppStateListener(firstAppStateListener);
        this.secondAppStateListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public final void onStateChanged(int state) {
            }
        };
        ActivityLifecycleManager.getInstance().addAppStateListener(secondAppStateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Delegates hear of destruction only after the superclass has finished its own teardown.
        delegateManager.dispatchDestroy();
        // Unregisters both listeners so the singleton no longer holds them once this activity is
        // gone.
        ActivityLifecycleManager.getInstance().removeAppStateListener(firstAppStateListener);
        ActivityLifecycleManager.getInstance().removeAppStateListener(secondAppStateListener);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegateManager.dispatchNewIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        delegateManager.dispatchPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Iterator<ActivityDelegate> it = delegateManager.delegates.iterator();
        while (it.hasNext()) {
            it.next().onResume(delegateManager.activity);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Iterator<ActivityDelegate> it = delegateManager.delegates.iterator();
        while (it.hasNext()) {
            it.next().onStart(delegateManager.activity);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        delegateManager.dispatchStop();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Iterator<ActivityDelegate> it = delegateManager.delegates.iterator();
        while (it.hasNext()) {
            // Unlike the other loops, this passes only the focus flag and not the activity.
            ActivityDelegate next = it.next();
            next.onWindowFocusChanged(hasFocus);
        }
    }
}
