/*
 * Plugin entry point that starts motion collection only when the "omega_motion" toggle is enabled.
 * It first copies the toggle's duration, interval and detail experiment parameters into
 * MotionConfig, falling back to the defaults. Only then does it build and start a MotionSDK for
 * the host Application. stop does nothing, and the MotionSDK instance is not kept.
 */
package com.didichuxing.omega.motion;

import android.app.Application;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.swarm.runtime.SwarmPlugin;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class MotionActivator extends SwarmPlugin {

    @Override
    public void start(BundleContext context) throws Exception {


        ServiceReference<Application> appRef = context
                .getServiceReference(Application.class);
        Application app = context.getService(appRef);

        IToggle toggle = Apollo.getToggle("omega_motion");

        if (!toggle.isEnabled()) {
            return;
        } else {

            long duration = toggle.getExperiment().getParam("duration", MotionConfig.DEFAULT_SENSOR_DURATION);
            long interval = toggle.getExperiment().getParam("interval", MotionConfig.DEFAULT_REPORT_INTERVAL);
            int detail = toggle.getExperiment().getParam("detail", MotionConfig.DEFAULT_REPORT_WITHIN);

            // These must be set before startMotionTask, because the schedules and the reported
            // event attributes read these statics.
            MotionConfig.REPORT_INTERVAL = interval;
            MotionConfig.SENSOR_DURATION = duration;
            MotionConfig.REPORT_WITHIN = detail;

            MotionSDK motionSDK = new MotionSDK(app);
            motionSDK.startMotionTask();
        }

    }

    @Override
    public void stop(BundleContext context) throws Exception {

    }

}
