/*
 * Gives public entry points that pass launch-report settings on to LaunchConfig and trigger
 * LaunchSpeedUpload. For a business-customised launch, the app calls supportBusinessLaunch,
 * registers a callback that supplies extra parameters, and calls uploadBusiness once it is ready.
 */
package com.didi.tools.performance;

import com.didi.tools.performance.launch.LaunchConfig;
import com.didi.tools.performance.launch.LaunchSpeedUpload;

import java.util.Map;

public class PerformanceSDK {

    /**
     * Launch启动上报回调
     */
    public interface OnUpload {

        /**
         * 获取Launch启动业务定制参数
         */
        Map<String, Object> getBusinessParams();
    }

    /**
     * 支持Launch启动业务定制
     */
    public static void supportBusinessLaunch() {
        // With this flag set, LaunchSpeedCollector delays its automatic upload by ten seconds, and
        // upload adds the business parameters and business total cost; set it before the main
        // window change is tracked.
        LaunchConfig.businessLaunch = true;
    }

    /**
     * 添加Launch上报的统一回调，在此回调中添加上报参数
     */
    public static void addUploadCallBack(OnUpload uploadCallback) {
        LaunchConfig.addUploadCallBack(uploadCallback);
    }

    /**
     * 向服务端上报，在收到{@link OnUpload} 的{@link OnUpload#getBusinessParams()}回调后通过此接口上报Launch启动
     */
    public static void uploadBusiness() {
        // Only the first upload call that passes the enable check goes on, and every later call
        // returns at once, so this call and the delayed automatic one do not both report.
        LaunchSpeedUpload.upload();
    }

    /**
     * 添加启动过程中一些耗时操作的其他任务和时长（单位毫秒）
     * @param map <需要展示的任务名, 执行时长>
     */
    public static void addTasksTime(Map<String, Object> map) {
        LaunchConfig.addTasksTime(map);
    }

    /**
     * 添加额外参数（不会额外处理，只会上报）
     */
    public static void addExtraLaunchParams(Map<String, Object> extra) {
        LaunchConfig.addExtraLaunchParams(extra);
    }

    /**
     * 添加启动过程中需要排除的时间（单位毫秒）
     */
    public static void addExcludeTime(String key, long time) {
        LaunchConfig.addExcludeTime(key, time);
    }

}
