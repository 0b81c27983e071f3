package com.didi.nav.driving.sdk.base.activitystack;

import android.app.Application;

import com.didi.map.lib.activity.IDolphinActivity;

/**
 * Keeps the stack of open Dolphin (self-driving) activities. Found through the service loader by
 * {@link DolphinActivityStack}, which forwards its calls here.
 */
public interface IDolphinActivityStackHandler {

    void init(Application application);

    void release();

    void addIDolphinActivity(IDolphinActivity activity);

    void removeActivity(IDolphinActivity activity);

    void closeAllDolphinActivity();
}
