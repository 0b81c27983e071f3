/*
 * Forwards the application's lifecycle to a dispatcher class found by name through reflection, so
 * this class needs no compile-time link to it. ensureAppDelegates creates the single dispatcher
 * instance and delivers attachBaseContext. Each later callback looks the class up again and
 * invokes its matching dispatch method on that stored instance, which means ensureAppDelegates
 * must already have run. Every callback except ensureAppDelegates skips dispatch outside the main
 * process. Any reflective failure is rethrown as a RuntimeException, so a missing or renamed
 * dispatch method crashes the app instead of being ignored.
 */
package com.zenvinia.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.didi.sdk.app.NimbleApplication;
import com.didi.tools.performance.launch.LaunchSpeedCollector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 解耦Application生命周期管理.
 */
@SuppressLint("Registered")
public class DIDIBaseApplication extends NimbleApplication {

    /**
     * The fully qualified name resolved at run time; renaming that class or any of its dispatch
     * methods breaks the matching callbacks here.
     */
    public static final String DELEGATE_DISPATCHER = "com.zenvinia.sdk.app.ApplicationDelegateDispatcher";
    /**
     * The dispatcher instance created in ensureAppDelegates; every later dispatch call is invoked
     * on it.
     */
    private Object mDelegateDispatcher;

    @Override
    protected void attachBaseContext(Context base) {
        // Recorded before super.attachBaseContext, so the launch timing includes the framework's
        // attach work.
        LaunchSpeedCollector.trackApplicationAttachStart(getClass().getName(), base);
        super.attachBaseContext(base);
    }

    @Override
    protected void ensureAppDelegates() {
        try {
            // Class.forName with initialize set to true runs the dispatcher's static initializers
            // here, through this application's class loader.
            Class delegateDispatcher = Class.forName(DELEGATE_DISPATCHER, true, getClassLoader());
            Constructor ctor = delegateDispatcher.getDeclaredConstructor();
            // setAccessible lets a non-public no-argument constructor be used.
            ctor.setAccessible(true);

            mDelegateDispatcher = ctor.newInstance();


            Method attachBaseContext = delegateDispatcher.getDeclaredMethod("dispatchAttachBaseContext", Application.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(mDelegateDispatcher, this);
        } catch (Exception e) {
            // Any failure, including an exception thrown inside the dispatcher and wrapped as
            // InvocationTargetException, aborts startup.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes stop after the superclass call, so delegates receive onCreate only
        // in the main process.
        if (!isMainProcess) {
            return;
        }

        try {
            Class delegateDispatcher = Class.forName(DELEGATE_DISPATCHER, true, getClassLoader());

            Method onCreate = delegateDispatcher.getDeclaredMethod("dispatchOnCreate", Application.class);

            onCreate.setAccessible(true);
            onCreate.invoke(mDelegateDispatcher, this);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (!isMainProcess) {
            return;
        }

        try {
            Class delegateDispatcher = Class.forName(DELEGATE_DISPATCHER, true, getClassLoader());

            Method onLowMemory = delegateDispatcher.getDeclaredMethod("dispatchOnLowMemory", Application.class);

            onLowMemory.setAccessible(true);
            onLowMemory.invoke(mDelegateDispatcher, this);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (!isMainProcess) {
            return;
        }

        try {
            Class delegateDispatcher = Class.forName(DELEGATE_DISPATCHER, true, getClassLoader());

            // The parameter types must match exactly, including the primitive int; invoke boxes
            // the level and unboxes it for the call.
            Method onTrimMemory = delegateDispatcher.getDeclaredMethod("dispatchOnTrimMemory", Application.class, int.class);

            onTrimMemory.setAccessible(true);
            onTrimMemory.invoke(mDelegateDispatcher, this, level);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isMainProcess) {
            return;
        }

        try {
            Class delegateDispatcher = Class.forName(DELEGATE_DISPATCHER, true, getClassLoader());

            Method onConfigurationChanged = delegateDispatcher.getDeclaredMethod("dispatchOnConfigurationChanged", Application.class, Configuration.class);

            onConfigurationChanged.setAccessible(true);
            onConfigurationChanged.invoke(mDelegateDispatcher, this, newConfig);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unlike the other callbacks, this one makes no superclass call before the process check.
        if (!isMainProcess) {
            return;
        }

        try {
            Class delegateDispatcher = Class.forName(DELEGATE_DISPATCHER, true, getClassLoader());

            // This dispatch method takes only the Activity, not the Application.
            Method onActivityDestroyed = delegateDispatcher.getDeclaredMethod("dispatchOnActivityDestroyed", Activity.class);

            onActivityDestroyed.setAccessible(true);
            onActivityDestroyed.invoke(mDelegateDispatcher, activity);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }
}
