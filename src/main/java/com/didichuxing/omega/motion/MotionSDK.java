/*
 * Registers an accelerometer listener at UI rate that feeds AnalysisHelper, and runs two
 * single-thread schedules. Every SENSOR_DURATION ms the buffered window is flushed into the native
 * queue. Every REPORT_INTERVAL ms all queued windows are dequeued and tracked as one "OMGMotion"
 * event, so with the defaults of 3000 and 60000 ms a report holds about twenty windows.
 * isCollecting lets stopMotionTask tear down only a started task. Without a sensor service or
 * accelerometer, start and stop return at once.
 */
package com.didichuxing.omega.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.record.Event;

import org.json.JSONArray;

public class MotionSDK {

    private boolean isCollecting = false;
    private SensorManager sensorManager;
    private Sensor accSensor;
    private TaskExecutor analysisTaskExecutor;
    private TaskExecutor reportTaskExecutor;

    public MotionSDK(Context context) {
        // The service may be null, in which case accSensor stays null and startMotionTask does
        // nothing.
        sensorManager = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public boolean isAnalyzing() {
        return isCollecting;
    }

    /**
     * 开启动作分析任务
     */
    public void startMotionTask() {
        if (sensorManager == null || accSensor == null) {
            return;
        }

        // The listener is registered before the schedules, so the first flush already has samples
        // to send.
        sensorManager.registerListener(listener, accSensor, SensorManager.SENSOR_DELAY_UI);
        startAnalysisTask();
        startReportTask();
        isCollecting = true;
    }

    /**
     * 关闭动作分析任务
     */
    public void stopMotionTask() {
        if (sensorManager == null || accSensor == null) {
            return;
        }
        if (!isCollecting) {
            return;
        }
        sensorManager.unregisterListener(listener);
        // Dropping the partial window means a later start begins with an empty buffer and a fresh
        // start time.
        AnalysisHelper.clearData();


        if (analysisTaskExecutor != null) {
            analysisTaskExecutor.destroy();
        }

        if (reportTaskExecutor != null) {
            reportTaskExecutor.destroy();
        }

        isCollecting = false;

    }

    /**
     * 传感器监听器
     */
    private SensorEventListener listener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent e) {
            final int sensorType = e.sensor.getType();
            long millis = System.currentTimeMillis();

            StringBuilder acceSB = new StringBuilder();
            switch (sensorType) {
                //加速度
                case Sensor.TYPE_ACCELEROMETER:
                    // Per the Android accelerometer contract, values[0..2] are the x, y and z
                    // accelerations in m/s².
                    float axisX = e.values[0];
                    float axisY = e.values[1];
                    float axisZ = e.values[2];

                    acceSB
                            .append(millis).append(",")
                            .append(axisX).append(",")
                            .append(axisY).append(",")
                            .append(axisZ).append("\n");

                    AnalysisHelper.putAcc(axisX, axisY, axisZ);

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * 分析调度
     */
    private void startAnalysisTask() {
        // Shutting down any previous executor keeps two flush schedules from running at once after
        // a restart.
        if (analysisTaskExecutor != null) {
            analysisTaskExecutor.destroy();
        }
        analysisTaskExecutor = new TaskExecutor();
        analysisTaskExecutor.executorTask(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.enqueueDataToNative();
            }
        }, MotionConfig.SENSOR_DURATION, MotionConfig.SENSOR_DURATION);
    }

    private void startReportTask() {
        if (reportTaskExecutor != null) {
            reportTaskExecutor.destroy();
        }
        reportTaskExecutor = new TaskExecutor();
        reportTaskExecutor.executorTask(new Runnable() {
            @Override
            public void run() {

                String[] motionDatas = OmegaMotion.dequeueAll();
                // A null result from the native queue is handled by restarting collection and
                // skipping this report.
                if (motionDatas == null) {
                    stopMotionTask();
                    startMotionTask();
                    return;
                }

                JSONArray ra= new JSONArray();
                for(String motion:motionDatas){
                    //去除空白符号
                    ra.put(motion.replaceAll("\\s", ""));

                }

                // track
                Event event = new Event("OMGMotion");
                // ra is a JSON array of the window strings, itself serialized to a string
                // attribute.
                event.putAttr("ra", ra.toString());
                event.putAttr("sv", OmegaMotion.getSoVersion());
                event.putAttr("ssv", "1.0.5");
                // The active configuration is attached so each report records the settings it was
                // collected under.
                event.putAttr("du", MotionConfig.SENSOR_DURATION);
                event.putAttr("inv",MotionConfig.REPORT_INTERVAL);
                event.putAttr("de", MotionConfig.REPORT_WITHIN);
                Tracker.trackEvent(event);


            }
        }, MotionConfig.REPORT_INTERVAL, MotionConfig.REPORT_INTERVAL);
    }
}
