/*
 * Builds and sends the single launch-speed report of the process. It uses the sessions in
 * upRecordMap, the two stamps set by the collector and the values LaunchConfig has gathered.
 * upload works out process, main-page, stage and total durations and sends a StartUploadModel
 * through UploadCostTime. It then sends a larger map to Omega under the launch event key and logs
 * it. Both the application and main sessions must be present.
 */
package com.didi.tools.performance.launch;

import android.os.SystemClock;

import com.didi.tools.performance.Constants;
import com.didi.tools.performance.PerformanceSDK;
import com.didi.tools.performance.pagespeed.MasStages;
import com.didi.tools.performance.safety.SafetyMode;
import com.didi.tools.performance.scheme.UploadCostTime;
import com.didi.tools.performance.scheme.model.StartUploadModel;
import com.didi.tools.performance.scheme.utils.JsonUtils;
import com.didi.tools.performance.scheme.utils.Logger;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchSpeedUpload {
    public static void upload() {
        if (!SafetyMode.launchSpeedEnable) {
            return;
        }

        // Claims the single upload; the flag is never reset here, so every later call returns at
        // once.
        if (!uploading.compareAndSet(false, true)) {
            return;
        }

        final LaunchSpeedSession mainSession = upRecordMap.get("main");
        final LaunchSpeedSession applicationSession = upRecordMap.get("application");

        if (mainSession == null || applicationSession == null) {
            return;
        }

        // start_time  接口
        StartUploadModel model = new StartUploadModel();


        // LinkedHashMap keeps keys in insertion order when iterated.
        Map<String, Object> params = new LinkedHashMap<>();

        MasStages masStages = new MasStages();
        //过程 1
        long process_1 = ((ApplicationSpeedSession) applicationSession).getAttachBaseCostTime();
        params.put(Constants.LAUNCH_PROCESS1, process_1);

        //过程 2
        final long process_2 = ((ApplicationSpeedSession) applicationSession).getCreateCostTime();
        params.put(Constants.LAUNCH_PROCESS2, process_2);

        long processTotal = applicationSession.getTotalCostTime();


        if (applicationSession.getStageDetails() != null && !applicationSession.getStageDetails().isEmpty()) {
            masStages.setInit(applicationSession.getStageDetails().get("init"));
            masStages.setMain_page_create(applicationSession.getStageDetails().get("main_page_create"));
        }
        //设置进程启动接口参数
        model.setAppAttachBaseCostTime(process_1);
        model.setAppCreateCostTime(process_2);



        params.put(Constants.LAUNCH_MAIN_PAGE_NAME, mainSession.getClassName());

        // The time from the end of application create to main creation, because
        // applicationInitTime plus processTotal equals the create end; with attach start 100,
        // process total 300 and main created at 700, this gives 700 − 400 = 300.
        long pageTotalCost = ((MainActivitySpeedSession) mainSession).getCreateBeginTime() - (applicationInitTime + processTotal);
        params.put(Constants.LAUNCH_MAIN_TOTAL_COST, pageTotalCost);
        model.setMainPageName(mainSession.getClassName());
        model.setPageTotalCost(pageTotalCost);

        if (mainSession.getStageDetails() != null && !mainSession.getStageDetails().isEmpty()) {
            masStages.setMain_page_load(mainSession.getStageDetails().get("main_page_load"));
        }

        //application -> 做完自身任务
        long stagesTotalDuration = mainWindowChangeTime - applicationInitTime - pageTotalCost;

        //排除指定的耗时
        if (!LaunchConfig.excludeTimes.isEmpty()) {
            params.put(Constants.LAUNCH_EXCLUDE_TIMES, JsonUtils.jsonToString(LaunchConfig.excludeTimes));
            // Non-positive entries appear in the JSON but are not subtracted; for example
            // exclusions of 200 and −5 bring 900 down to 700, and the map is cleared after this
            // single use.
            for (Long time : LaunchConfig.excludeTimes.values()) {
                if (time > 0) {
                    stagesTotalDuration -= time;
                }
            }
            LaunchConfig.excludeTimes.clear();
        }

        // A negative remainder, for example when exclusions exceed the measured time, means
        // nothing is sent.
        if (stagesTotalDuration < 0) {
            return;
        }

        params.put(Constants.LAUNCH_STAGES_TOTAL_DURATION, stagesTotalDuration);


        //总耗时统计
        long totalCost = mainWindowChangeTime - applicationInitTime;
        params.put(Constants.LAUNCH_TOTAL_COST, totalCost);
        model.setStagesTotalDuration(stagesTotalDuration);
        model.setTotalCost(totalCost);
        //自定义模块设置


        String customs = JsonUtils.jsonToString(LaunchConfig.tasksTime);
        String stages = JsonUtils.jsonToString(masStages);

        model.setCustoms(customs);
        model.setStages(stages);

        params.put(Constants.LAUNCH_CUSTOMS, customs);
        params.put(Constants.LAUNCH_STAGES, stages);


        try {
            // A failure of the model upload is only logged, and the Omega event below is still
            // sent.
            UploadCostTime.getInstance().doUpload(model);
        } catch (Exception ex) {
            Logger.get().error("start_time", ex.getMessage());
        }

        //加入各个页面的页面耗时
        params.put(Constants.LAUNCH_PAGES, JsonUtils.jsonToString(upRecordMap));

        //基础信息
        Map<String, String> basics = new HashMap<>();
        basics.put("bs1", Constants.SYSTEM_NAME);
        basics.put("bs2", WsgSecInfo.osVersion());
        basics.put("bs5", WsgSecInfo.appName());
        basics.put("bs6", WsgSecInfo.appVersionName());
        basics.put("bs7", WsgSecInfo.model());
        basics.put("bs8", WsgSecInfo.brand());

        params.put(Constants.LAUNCH_BASICS, JsonUtils.jsonToString(basics));

        //添加额外的参数
        final Map<String, Object> launchParams = LaunchConfig.launchParams;
        if (!launchParams.isEmpty()) {
            params.put(Constants.LAUNCH_EXTRAS, JsonUtils.jsonToString(launchParams));
        }
        //业务定制参数及业务总耗时
        if (LaunchConfig.businessLaunch) {
            final PerformanceSDK.OnUpload onUpload = LaunchConfig.onUpload;
            if (onUpload != null) {
                params.put(Constants.LAUNCH_BUSINESS_PARAMS, JsonUtils.jsonToString(onUpload.getBusinessParams()));
                params.put(Constants.LAUNCH_BUSINESS_COST, SystemClock.uptimeMillis() - applicationInitTime);
            }
        }
        Omega.trackEvent(Constants.KEY_LAUNCH, params);
        Logger.get().info("runtime-page", "launchSpeed " + " " + JsonUtils.jsonToString(params));
    }

    public static final Map<String, LaunchSpeedSession> upRecordMap = new HashMap<>();
    /**
     * Both are SystemClock.uptimeMillis values set by the collector before upload, so their
     * differences are milliseconds.
     */
    public static long mainWindowChangeTime;
    public static long applicationInitTime;

    public static final AtomicBoolean uploading = new AtomicBoolean(false);
}
