/*
 * Forwards each Application lifecycle callback, plus activity destruction, to four
 * ApplicationDelegate instances created by class name in a fixed order: head, nimble, DIDI, end.
 * The list is built once in the constructor, and each dispatch method walks it in that order, so
 * each delegate gets a callback only after the ones before it. Any failure, while loading or while
 * dispatching, is rethrown as a RuntimeException, which also skips the delegates after the failing
 * one.
 */
package com.zenvinia.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.didi.sdk.app.delegate.ApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

// 按顺序将Application的回调分发给各个ApplicationDelegate
class ApplicationDelegateDispatcher {
    /**
     * 缓存delegate
     */
    private List<ApplicationDelegate> delegates;

    @Keep
    public ApplicationDelegateDispatcher() {
        // Capacity 4 matches the four delegates added below.
        delegates = new ArrayList<>(4);
        try {
            // Each class is loaded by name and built with its no-argument constructor; a missing
            // class or failed cast stops the constructor before the later delegates are added.
            ApplicationDelegate headDelegate = (ApplicationDelegate) Class.forName("com.zenvinia.sdk.app.delegate.HeadApplicationDelegate").newInstance();
            delegates.add(headDelegate);
            ApplicationDelegate nimbleDelegate = (ApplicationDelegate) Class.forName("com.didi.sdk.app.delegate.NimbleApplicationDelegate").newInstance();
            delegates.add(nimbleDelegate);
            ApplicationDelegate didiApplicationDelegate = (ApplicationDelegate) Class.forName("com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate").newInstance();
            delegates.add(didiApplicationDelegate);
            ApplicationDelegate endDelegate = (ApplicationDelegate) Class.forName("com.didi.sdk.app.delegate.EndApplicationDelegate").newInstance();
            delegates.add(endDelegate);
        } catch (Exception e) {
            // Wraps the checked reflection exceptions, so a load failure fails construction
            // instead of leaving a partial list.
            throw new RuntimeException(e);
        }
    }

    // 对应Application的attachBaseContext方法。
    @Keep
    void dispatchAttachBaseContext(Application app) {
        // Throwable, Errors included, is caught and wrapped, so callers receive a RuntimeException
        // and the remaining delegates are not called.
        try {
            for (ApplicationDelegate delegate : delegates) {
                delegate.attachBaseContext(app);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    // 对应Application的onCreate方法。
    @Keep
    void dispatchOnCreate(Application app) {
        try {
            for (ApplicationDelegate delegate : delegates) {
                delegate.onCreate(app);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    // 对应Application的onLowMemory方法。
    @Keep
    void dispatchOnLowMemory(Application app) {
        try {
            for (ApplicationDelegate delegate : delegates) {
                delegate.onLowMemory(app);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    // 对应Application的onTrimMemory方法。
    @Keep
    void dispatchOnTrimMemory(Application app, int level) {
        try {
            for (ApplicationDelegate delegate : delegates) {
                // The trim level is passed to every delegate unchanged.
                delegate.onTrimMemory(app, level);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    // 对应Application的onConfigurationChanged方法。
    @Keep
    void dispatchOnConfigurationChanged(Application app, Configuration newConfig) {
        try {
            for (ApplicationDelegate delegate : delegates) {
                // The delegate method takes the configuration first and the application second.
                delegate.onConfigurationChanged(newConfig, app);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    // 对应LifecycleCallbacks的onActivityDestroyed方法
    @Keep
    void dispatchOnActivityDestroyed(Activity activity) {
        try {
            for (ApplicationDelegate delegate : delegates) {
                delegate.onActivityDestroyed(activity);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
