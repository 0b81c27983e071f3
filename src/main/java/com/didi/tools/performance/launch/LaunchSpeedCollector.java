/*
 * Records uptime stamps at fixed points of app start (application attach and create, splash create
 * and finish, main creation and window change) into three static builders. It turns them into
 * sessions in LaunchSpeedUpload.upRecordMap under application, splash and main. A session is built
 * only when SafetyMode.launchSpeedEnable is set, and at most once per key. The main window hook
 * ends collection by triggering upload, at once or ten seconds later for business launches. Each
 * start hook must run before its end hook, and trackApplicationAttachStart must run first because
 * it initialises SafetyMode.
 */
package com.didi.tools.performance.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.didi.tools.performance.safety.SafetyMode;

import java.util.Map;

public class LaunchSpeedCollector {

    public static void trackApplicationAttachStart(String className, Context base) {
        SafetyMode.getInstance().initialize(base);
        applicationBuilder.attachBaseBeginTime(SystemClock.uptimeMillis());
    }

    public static void trackApplicationAttachEnd(String className) {
        applicationBuilder.attachBaseEndTime(SystemClock.uptimeMillis());
    }

    public static void trackApplicationCreateStart(String className) {
        applicationBuilder.createBeginTime(SystemClock.uptimeMillis());
    }

    public static void trackApplicationCreateEnd (String className) {
        applicationBuilder.createEndTime(SystemClock.uptimeMillis());
        if (SafetyMode.launchSpeedEnable) {
            Map<String, LaunchSpeedSession> upRecordMap = LaunchSpeedUpload.upRecordMap;
            // 每个阶段只记录一次
            if (!upRecordMap.containsKey("application")) {
                ApplicationSpeedSession session = new ApplicationSpeedSession("application", applicationBuilder.className);
                // Attach cost is attach end minus attach start, create cost is create end minus
                // create start, and total is create end minus attach start; for example attach
                // 100→140 and create 150→400 give 40, 250 and 300, with the 10 ms gap counted only
                // in the total.
                session.setAttachBaseCostTime(applicationBuilder.attachBaseEndTime - applicationBuilder.attachBaseBeginTime);
                session.setCreateCostTime(applicationBuilder.createEndTime - applicationBuilder.createBeginTime);
                session.setApplicationInitTime(applicationBuilder.initTime);
                session.setTotalCostTime(applicationBuilder.createEndTime - applicationBuilder.attachBaseBeginTime);
                // The attach span is stored as the init stage and the create span as
                // main_page_create; upload copies both into its stage report.
                session.setStageDetail("init",
                        new LaunchSpeedSession.StageDetail(applicationBuilder.attachBaseBeginTime,
                                applicationBuilder.attachBaseEndTime, session.getAttachBaseCostTime()));
                session.setStageDetail("main_page_create",
                        new LaunchSpeedSession.StageDetail(applicationBuilder.createBeginTime,
                                applicationBuilder.createEndTime, session.getCreateCostTime()));
                // The attach start becomes the zero point from which upload measures every launch
                // interval.
                LaunchSpeedUpload.applicationInitTime = applicationBuilder.attachBaseBeginTime;
                upRecordMap.put("application", session);
            }
        }
    }

    public static void trackSplashCreateStart(String className) {
        splashBuilder.className(className);
        splashBuilder.createBeginTime(SystemClock.uptimeMillis());
    }

    public static void trackSplashFinish(String className) {
        splashBuilder.finishTime(SystemClock.uptimeMillis());
        if (SafetyMode.launchSpeedEnable) {
            Map<String, LaunchSpeedSession> upRecordMap = LaunchSpeedUpload.upRecordMap;
            // The splash total is finish time minus create start; for example created at 500 and
            // finished at 1,700 gives 1,200.
            if (!upRecordMap.containsKey("splash")) {
                LaunchSpeedSession session = new SplashActivitySpeedSession("splash", splashBuilder.className);
                session.setTotalCostTime(splashBuilder.finishTime - splashBuilder.createBeginTime);
                upRecordMap.put("splash", session);
            }
        }
    }

    /**
     * Supplies the class name and init time that the application session takes from
     * applicationBuilder, so it must run before trackApplicationCreateEnd.
     */
    public static void trackApplicationInit(String className) {
        applicationBuilder.className(className);
        applicationBuilder.initTime(SystemClock.uptimeMillis());
    }

    public static void trackMainCreateStart(String className) {
        mainBuilder.className(className);
        mainBuilder.createBeginTime(SystemClock.uptimeMillis());
    }

    public static void trackMainWindowsChange(String className) {
        mainBuilder.windowChangeTime(SystemClock.uptimeMillis());
        if (SafetyMode.launchSpeedEnable) {
            Map<String, LaunchSpeedSession> upRecordMap = LaunchSpeedUpload.upRecordMap;
            if (!upRecordMap.containsKey("main")) {
                LaunchSpeedSession session = new MainActivitySpeedSession("main", mainBuilder.className, mainBuilder.createBeginTime);
                // The main total is window change time minus creation start; for example 700→1,300
                // gives 600, also stored as the main_page_load stage.
                session.setTotalCostTime(mainBuilder.windowChangeTime - mainBuilder.createBeginTime);
                session.setStageDetail("main_page_load",
                        new LaunchSpeedSession.StageDetail(mainBuilder.createBeginTime,
                                mainBuilder.windowChangeTime, session.getTotalCostTime()));
                upRecordMap.put("main", session);
                // Stored before the upload so the report's stage and total durations end at this
                // moment.
                LaunchSpeedUpload.mainWindowChangeTime = mainBuilder.windowChangeTime;
                // Without a business launch the report is sent at once; upload also needs the
                // application session to be in upRecordMap by then.
                if (!LaunchConfig.businessLaunch) {
                    LaunchSpeedUpload.upload();
                } else {
                    // 业务定制启动时延迟上报
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LaunchSpeedUpload.upload();
                        }
                    }, 10000L);
                }
            }
        }
    }

    /**
     * Builders shared by all hooks; later calls overwrite earlier stamps, but sessions are built
     * from them at most once per key.
     */
    public static final ApplicationSpeedSession.Builder applicationBuilder = new ApplicationSpeedSession.Builder();
    public static final SplashActivitySpeedSession.Builder splashBuilder = new SplashActivitySpeedSession.Builder();
    public static final MainActivitySpeedSession.Builder mainBuilder = new MainActivitySpeedSession.Builder();
}
