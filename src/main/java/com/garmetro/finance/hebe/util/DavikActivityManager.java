/*
 * Keeps a lazily built singleton over one static stack of activities. pushActivity adds to the
 * top, getTopActivity returns the last one pushed or null when the stack is empty, and
 * finishActivity finishes an activity and removes it wherever it sits. The top lookup finds an
 * activity only if a caller pushed it first.
 */
package com.garmetro.finance.hebe.util;

import android.app.Activity;

import java.util.Stack;

public class DavikActivityManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static DavikActivityManager instance;

    private DavikActivityManager() {

    }

    public static DavikActivityManager getInstance() {
        if (instance == null) {
            instance = new DavikActivityManager();
        }
        return instance;
    }

    public final void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public final Activity getTopActivity() {
        return activityStack.empty() ? null : activityStack.lastElement();
    }

    public final void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }
}
