/*
 * Keeps a set of overlay views attached to whichever activity is in the foreground. The views and
 * their layout params live in viewManager. An activity lifecycle callback adds each view to an
 * activity's content when that activity resumes and detaches it when the activity pauses, tracking
 * the current activity in between. The handler targets the main thread, where view changes must
 * happen.
 */
package com.didichuxing.swarm.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.swarm.toolkit.ToolkitService;

import java.util.Map;

import org.osgi.framework.launch.Framework;

class ToolkitServiceImpl implements ToolkitService {
    private final Framework framework;

    private final Application application;

    private final Handler handler;

    /**
     * Package-private so the runnables in this package can reach it; iterating it yields pairs of
     * a view and its layout params.
     */
    final ViewManagerDelegate viewManager;

    /**
     * Set on resume and cleared on pause, so it is null between a pause and the next resume.
     */
    private Activity activity;

    ToolkitServiceImpl(final Application application, Framework framework) {
        this.application = application;
        this.framework = framework;

        handler = new Handler(Looper.getMainLooper());
        viewManager = new ViewManagerDelegate((WindowManager) SystemUtils.getSystemService(application, "window"));

        // Lifecycle callbacks exist only from API 14, so on older devices the views are never
        // moved between activities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application
                    .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            ToolkitServiceImpl.this.activity = activity;
                            for (Map.Entry<View, ViewGroup.LayoutParams> entry : viewManager) {
                                activity.addContentView(entry.getKey(), entry.getValue());
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            // Each view is detached before the next activity's resume adds it
                            // again, because a view that still has a parent cannot be added again.
                            for (Map.Entry<View, ViewGroup.LayoutParams> entry : viewManager) {
                                final View view = entry.getKey();
                                final ViewParent parent = view.getParent();
                                // With a ViewGroup parent, the view is removed directly. Any other
                                // non-null parent means it was added through the window service,
                                // so it is removed there at once.
                                if (parent instanceof ViewGroup) {
                                    ((ViewGroup) parent).removeView(view);
                                } else if (parent != null) {
                                    ((WindowManager) SystemUtils.getSystemService(application, "window")).removeViewImmediate(view);
                                }
                            }
                            ToolkitServiceImpl.this.activity = null;
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                        }

                        @Override
                        public void onActivityStarted(Activity activity) {

                        }

                        @Override
                        public void onActivityStopped(Activity activity) {

                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {

                        }
                    });
        }
    }
}
