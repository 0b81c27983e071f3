/*
 * Undoes the lifecycle registration made when the camera opened. Once the preview view is detached
 * from its window, it removes itself from the view and unregisters the Activity lifecycle
 * callbacks from the Application. After that, those callbacks no longer drive a preview that is
 * gone.
 */
package com.didi.safety.onesdk.manager;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.view.View;

class DetectProcess$17 implements View.OnAttachStateChangeListener {
    public final GLSurfaceView glSurfaceView;
    public final Application application;
    public final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    public DetectProcess$17(GLSurfaceView glSurfaceView, Application application, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.glSurfaceView = glSurfaceView;
        this.application = application;
        this.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        this.glSurfaceView.removeOnAttachStateChangeListener(this);
        this.application.unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
    }
}
