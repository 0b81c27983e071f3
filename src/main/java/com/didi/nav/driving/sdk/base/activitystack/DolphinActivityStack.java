/*
 * Lazily created singleton that hands activity add, remove and close-all calls to an
 * IDolphinActivityStackHandler. The handler is found through ServiceLoader in init. If no
 * implementation is found, every call only logs and does nothing. release releases the handler and
 * clears the singleton, so the next getInstance builds a new object that must be initialised
 * again. getInstance has no locking and is annotated for the UI thread.
 */
package com.didi.nav.driving.sdk.base.activitystack;

import android.app.Application;

import androidx.annotation.UiThread;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * 栈结构
 */
public class DolphinActivityStack {

    public static final String TAG = "DolphinStack";
    public static DolphinActivityStack instance;

    public IDolphinActivityStackHandler stackHandler;

    @UiThread
    public static DolphinActivityStack getInstance() {
        if (instance == null) {
            instance = new DolphinActivityStack();
        }
        return instance;
    }

    @UiThread
    public void init(Application application) {
        DrivingLog.i(TAG, "application=" + application);
        // The lookup runs only while no handler is set. A repeated init reuses the existing
        // handler but still calls its init with the new application.
        if (stackHandler == null) {
            ServiceLoader<IDolphinActivityStackHandler> serviceLoader = ServiceLoader.load(IDolphinActivityStackHandler.class);
            Iterator<IDolphinActivityStackHandler> iterator = serviceLoader.iterator();
            // Every implementation found is logged, and each one overwrites the last, so the final
            // one in iteration order becomes the handler.
            while (iterator.hasNext()) {
                IDolphinActivityStackHandler dolphinActivityStackHandler = iterator.next();
                stackHandler = dolphinActivityStackHandler;
                DrivingLog.i(TAG, "dolphinActivityStackHandler=" + dolphinActivityStackHandler);
            }
        }
        if (stackHandler != null) {
            stackHandler.init(application);
        }
    }

    public void release() {
        if (stackHandler != null) {
            stackHandler.release();
            stackHandler = null;
        }
        // Clearing the static instance makes this object unreachable through getInstance; a
        // reference held elsewhere keeps working but has no handler.
        instance = null;
    }

    @UiThread
    public void addIDolphinActivity(IDolphinActivity iDolphinActivity) {
        DrivingLog.i(TAG, "addIDolphinActivity iDolphinActivity=" + iDolphinActivity);
        if (stackHandler != null) {
            stackHandler.addIDolphinActivity(iDolphinActivity);
        }
    }

    @UiThread
    public void removeActivity(IDolphinActivity iDolphinActivity) {
        DrivingLog.i(TAG, "removeActivity iDolphinActivity=" + iDolphinActivity);
        if (stackHandler != null) {
            stackHandler.removeActivity(iDolphinActivity);
        }
    }

    public void closeAllDolphinActivity() {
        DrivingLog.i(TAG, "closeAll");
        if (stackHandler != null) {
            stackHandler.closeAllDolphinActivity();
        }
    }

}
