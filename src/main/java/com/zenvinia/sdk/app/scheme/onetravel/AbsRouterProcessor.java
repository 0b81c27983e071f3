/*
 * Base for link handlers whose page should open over the home screen. handleScheme goes to handle,
 * which either calls openPage at once or, for kfhxztravel links, schedules openPage through
 * TaskScheduler and UiThreadHandler while MainActivity is started. Subclasses change what opens by
 * overriding openPage, or skip the wait by returning false from isStarMainActivity. The default
 * openPage ends in OneNavigation.navigate.
 */
package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;
import com.zenvinia.sdk.common.task.TaskScheduler;

/**
 * 子类重写{@link #openPage(Context, Intent, Uri)}并添加@Router注解，页面在主页就绪后打开，不用每个页面都去判断主页是否存在
 */
public abstract class AbsRouterProcessor extends AbsSchemeProcessor {

    /** Extra that marks the page intent as a fresh one. */
    public static final String KEY_NEW_INTENT = "key_new_intent";

    /**
     * Instance copy of KEY_NEW_INTENT for subclasses; both hold the same extra name.
     */
    protected final String newIntentKey = KEY_NEW_INTENT;

    protected Logger logger2 = LoggerFactory.getLogger("RouterScheme");

    @Override
    public void handleScheme(@NonNull final Context context, final Intent intent, final Uri data) {
        handle(context, intent, data);
    }

    /**
     * Opens the page of the link. Pages that need the home page under them (isStarMainActivity)
     * wait for MainActivity; the others open at once.
     */
    public void handle(@NonNull final Context context, final Intent intent, final Uri data) {
        logger2.info("AbsRouterProcessor handle");
        // A null link never opens here; pages that opt out of the home page open without waiting.
        if (data != null && !isStarMainActivity(data)) {
            openPage(context, intent, data);
            return;
        }
        // Only kfhxztravel links, in any letter case, are scheduled; a home-bound link with
        // another scheme, or a null link, ends without a page.
        if(data != null && "kfhxztravel".equalsIgnoreCase(data.getScheme())) {
            boolean isMainActivityRunning = ActivityLifecycleManager.getInstance().isMainActivityRunning();
            logger2.info("startPage onMain on top isAppActivity:" + ActivityLifecycleManager.getInstance().isAppActivity()
                    + "  isMainActivityRunning:" + isMainActivityRunning);
            if (isMainActivityRunning) {
                // Home page already running: the page task gets when value 8 and a 600 ms UI
                // delay, and MainActivity is started again.
                schedulePage(context, intent, data, 8, 600);
                Intent homeIntent = new Intent(context, MainActivity.class);
                startActivity(homeIntent);
            } else {
                // Home page not running yet: when value 4 and no UI delay, with startMainActivity
                // launching it.
                schedulePage(context, intent, data, 4, 0);
                startMainActivity();
            }
        }
    }

    /** Whether the page opens on top of the home page (MainActivity); true unless a page says not. */
    public boolean isStarMainActivity(Uri uri) {
        // The default keeps every page on the home-page path; override to return false for pages
        // that can open alone.
        return true;
    }

    public void openPage(@NonNull Context context, Intent intent, Uri data) {
        // Null data opens nothing.
        if (data != null) {
            startPage(context, intent, data);
        }
    }

    /** Starts the page itself: the link goes to OneNavigation, whose interceptors find its page. */
    public void startPage(@NonNull Context context, Intent intent, @NonNull Uri uri) {
        OneNavigation.navigate(uri);
    }

    /**
     * 登记任务，在指定时机延时后在主线程打开页面
     */
    private void schedulePage(final @NonNull Context context, final Intent intent, final Uri uri, final int when, final long delayed) {
        logger2.info("regScheduler page :" + uri.getScheme() + ":" + uri.getHost() + "/" + uri.getPath() + " when:" + when + " delayed:" + delayed);
        // Two hops: TaskScheduler runs the outer task with the when value, then UiThreadHandler
        // posts openPage after delayed milliseconds, for example 600 ms when the home page was
        // already running.
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logger2.info("start page :" + uri.getScheme() + ":" + uri.getHost() + "/" + uri.getPath()
                                + " when:" + when + " delayed:" + delayed + " businessContexxt:" +
                                BusinessContextManager.getInstance().getBusinessContext());
                        openPage(context, intent, uri);
                    }
                }, delayed);
            }
        }, when);
    }
}
