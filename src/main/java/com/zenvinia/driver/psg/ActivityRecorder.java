/*
 * Shared static slot; the field starts null and its get() turns null once the activity is
 * collected, so readers check both.
 */
package com.zenvinia.driver.psg;

import com.zenvinia.driver.psg.base.BaseDriverActivity;

import java.lang.ref.WeakReference;

public class ActivityRecorder {
    /**
     * 当前Activity的弱引用
     */
    public static WeakReference<BaseDriverActivity> currentActivity;
}
