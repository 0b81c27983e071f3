/*
 * Holds the one active car-face session: start keeps the parameters and callback, starts logging
 * and sensors and opens the permission screen, and finish delivers the result and tears down.
 * Later steps read the session through getParameters, which returns null once finish has run.
 */
package com.didichuxing.carface;

import android.content.Context;

import com.didichuxing.carface.act.PermissionActivity;
import com.didichuxing.carface.report.CfReportHelper;
import com.didichuxing.carface.report.LogReport;
import com.didichuxing.dfbasesdk.sensor.SensorDelegate;

/**
 * 控制车脸流程
 * 
 */
public class DiCarFaceManage {

    /**
     * The callback fires at most once per start because it is cleared here; repeated finish calls
     * still report the code and stop the sensor.
     */
    public final void finish(DiCarFaceResult result) {
        if (callback != null) {
            callback.onResult(result);
            callback = null;
            parameters = null;
        }
        LogReport.getInstance().reportCode("49", result.getCode());
        SensorDelegate.stop();
    }

    private DiCarFace.ICarFaceCallback callback;
    private void launchPermission(Context context, DiCarFaceParameters parameters) {
        PermissionActivity.start(context, parameters);
    }

    private DiCarFaceParameters parameters;

    final void start(Context context, DiCarFaceParameters carFaceParameters,
                      DiCarFace.ICarFaceCallback callback) {
        this.parameters = carFaceParameters;
        this.callback = callback;
        // Reads the parameters field assigned just above, so the assignment has to come first.
        LogReport.getInstance().init(context, parameters);
        SensorDelegate.init(context);
        SensorDelegate.start();

        CfReportHelper.markStartTime();
        launchPermission(context, carFaceParameters);
    }
    public final DiCarFaceParameters getParameters() {
        return parameters;
    }

    private static final class Instance {

        private static final DiCarFaceManage instance = new DiCarFaceManage();

    }

    private DiCarFaceManage() {
    }

    public static DiCarFaceManage getInstance() {
        return Instance.instance;
    }

}
