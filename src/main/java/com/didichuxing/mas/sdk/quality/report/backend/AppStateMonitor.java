/*
 * Tracks whether the app is in the foreground by keeping a list of started activities that the
 * lifecycle register updates from start and stop events. The first start moves the state to
 * foreground, the stop that empties the list moves it to background, and each transition goes to
 * every registered AppStateListener. Listeners are called on a snapshot array copied under a lock
 * on the listener list, so adding a listener during a notification does not disturb the loop.
 * Created, destroyed, resumed and paused events are ignored.
 */
package com.didichuxing.mas.sdk.quality.report.backend;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * description 应用程序的监测
 */
public class AppStateMonitor implements ActivityLifecycleRegister.ActivityLifecycleListener {

    //单例实现
    private static final AppStateMonitor instance = new AppStateMonitor();

    /**
     * Eager singleton built at class load; ActivityLifecycleRegister enqueues it during
     * registration.
     */
    public static AppStateMonitor getInstance() {
        return instance;
    }

    //后台
    private static final int STATE_BACKGROUND = 0;
    //前台
    private static final int STATE_FOREGROUND = 1;

    //状态的监听
    private final ArrayList<AppStateListener> stateListeners = new ArrayList<AppStateListener>();
    //当前的状态，默认是在后台
    private int state = STATE_BACKGROUND;
    //当前的页面
    private ArrayList<Activity> activities = new ArrayList<Activity>();


    @Override
    public final void onActivityCreated2(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed2(Activity activity) {

    }

    /**
     * 获取当前是否还在前台
     *
     * @return true,在前台。false,在后台
     */
    public final synchronized boolean isForeground() {
        return state == STATE_FOREGROUND;
    }

    @Override
    public final void onActivityStarted2(Activity activity) {
        // Checked before adding, so only the move from zero started activities fires onForeground;
        // starting B while A is started leaves the state unchanged.
        if (activities.isEmpty()) {
            setState(STATE_FOREGROUND);
        }
        activities.add(activity);
    }

    @Override
    public final void onActivityStopped2(Activity activity) {
        // ArrayList.remove drops one matching entry, so after A starts, B starts and A stops, B
        // remains and the state stays foreground. A stop that arrives when the list is already
        // empty still calls setState and notifies onBackground again.
        activities.remove(activity);
        if (activities.isEmpty()) {
            setState(STATE_BACKGROUND);
        }
    }

    @Override
    public final void onActivityResumed2(Activity activity) {

    }

    @Override
    public final void onActivityPaused2(Activity activity) {

    }

    /**
     * 应用程序状态的改变的监听
     */
    public interface AppStateListener {
        /**
         * 应用程序回到前台
         */
        void onForeground();

        /**
         * 应用程序进入后台
         */
        void onBackground();
    }


    /**
     * 设置当前的页面状态
     *
     * @param state 页面监听状态
     */
    private void setState(int state) {
        // The new state is not compared with the old one, so each call notifies listeners even
        // when nothing changed.
        this.state = state;
        if (state == STATE_BACKGROUND) {
            notifyBackground();
        }
        if (state == STATE_FOREGROUND) {
            notifyForeground();
        }
    }

    private void notifyBackground() {
        // Listeners run outside the stateListeners lock, on the copied array.
        Object[] copy = copyStateListeners();
        if (null != copy) {
            for (Object listener : copy) {
                ((AppStateListener) listener).onBackground();
            }
        }
    }

    private void notifyForeground() {
        Object[] copy = copyStateListeners();
        if (null != copy) {
            for (Object listener : copy) {
                ((AppStateListener) listener).onForeground();
            }
        }
    }

    /**
     * Returns null rather than an empty array when nobody is registered, which is why both notify
     * methods test for null.
     */
    private Object[] copyStateListeners() {
        synchronized (stateListeners) {
            if (stateListeners.size() > 0) {
                return stateListeners.toArray();
            }
            return null;
        }
    }

    /**
     * Listeners keep insertion order and duplicates are allowed, so one added twice is called
     * twice per transition.
     */
    public final void addStateListener(AppStateListener stateListener) {
        synchronized (stateListeners) {
            stateListeners.add(stateListener);
        }
    }
}
