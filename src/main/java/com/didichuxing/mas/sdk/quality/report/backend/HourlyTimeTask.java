package com.didichuxing.mas.sdk.quality.report.backend;

/**
 * description 定时任务
 */
public class HourlyTimeTask {

}
