/*
 * Sets up startup and page-speed measurement for the main process only. It copies three stored
 * switches into static fields and works out a launch mode from the first app task's base intent.
 * It then writes that mode into LaunchConfig.launchParams, gives its context to UploadCostTime and
 * clears the preference store. The single instance comes from a holder class, created on the first
 * getInstance call, and initialize must run before anything reads the static fields or the
 * UploadCostTime context.
 */
package com.didi.tools.performance.safety;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.didi.tools.performance.Constants;
import com.didi.tools.performance.launch.LaunchConfig;
import com.didi.tools.performance.scheme.UploadCostTime;
import com.didi.tools.performance.scheme.utils.Logger;
import com.didi.tools.performance.utlls.PerformancesPreferences;
import com.didi.tools.performance.utlls.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.List;
import java.util.Objects;

public class SafetyMode {

  public static boolean pageSpeedEnable;
  public static boolean launchSpeedEnable;
  public static String netConfig;
  public Context context;

  public static SafetyMode getInstance() {
    return Inner.instance;
  }

  public static class Inner {
    public static final SafetyMode instance = new SafetyMode();
  }

  public void initialize(Context context) {
    String currentProcessName = SystemUtils.getCurrentProcessName(context);
    Logger.get().info("runtime-page ", "SafetyMode initialize currentProcessName " + currentProcessName);
    // Any other process returns here, leaving context null and the three static fields at false,
    // false and null.
    if (!currentProcessName.equals(WsgSecInfo.packageName(context))) {
      return;
    }
    this.context = context;
    pageSpeedEnable = PerformancesPreferences.getInstance(context).getBoolean("page_speed_enable", false);
    launchSpeedEnable = PerformancesPreferences.getInstance(this.context).getBoolean("launch_speed_enable", false);
    netConfig = PerformancesPreferences.getInstance(this.context).getString("net_config", "");
    Logger.get().info("runtime-page ", "SafetyMode initialize pageSpeedEnable " + pageSpeedEnable);
    Logger.get().info("runtime-page ", "SafetyMode initialize launchSpeedEnable " + launchSpeedEnable);
    Logger.get().info("runtime-page ", "SafetyMode initialize netConfig " + netConfig);

    //获取启动模式
    int boosterMode = 0;
    // Launch mode: no app tasks gives 3, and a first task whose base intent action is ACTION_MAIN
    // gives 1. Any other action, null included, gives 2, and missing task info or any exception
    // gives 0.
    try {
      ActivityManager activityManager = (ActivityManager) com.didi.sdk.apm.SystemUtils.getSystemService(this.context, Context.ACTIVITY_SERVICE);
      List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
      if (tasks == null || tasks.isEmpty()) {
        boosterMode = 3;
      } else {
        // Only the first task in the returned list is inspected.
        ActivityManager.AppTask task = tasks.get(0);
        if (task.getTaskInfo() != null) {
          String action = task.getTaskInfo().baseIntent.getAction();
          Logger.get().info("runtime-page ", "SafetyMode initialize action " + action);
          if (Objects.equals(action, Intent.ACTION_MAIN)) {
            boosterMode = 1;
          } else {
            boosterMode = 2;
          }
        } else {
          boosterMode = 0;
        }
      }
    } catch (Exception e) {
      Logger.get().error("runtime-page ", "SafetyMode initialize boosterMode error " + e);
      boosterMode = 0;
    }
    LaunchConfig.launchParams.put("importance", -1);
    LaunchConfig.launchParams.put("launchMode", boosterMode);
    LaunchConfig.launchParams.put("launchModeName", Constants.boostModeName(boosterMode));
    Logger.get().info("runtime-page ", "SafetyMode initialize " + "启动模式 " + Constants.boostModeName(boosterMode));
    UploadCostTime.getInstance().initContext(this.context);
    // Clearing comes after the three values were read into fields, so it cannot change them for
    // this run.
    PerformancesPreferences.getInstance(this.context).clear();
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
      }
    }, 10000);
  }
}
