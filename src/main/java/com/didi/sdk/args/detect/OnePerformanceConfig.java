/*
 * Switches and tuning numbers for three collectors: disk usage, memory and file depth. All three
 * are off by default. Each int field keeps its default unless something overwrites it, and
 * toString prints every field for logging.
 */
package com.didi.sdk.args.detect;

import androidx.annotation.NonNull;

import java.util.Map;

public class OnePerformanceConfig {
    public boolean appDiskCollectAllow = false;
    public int appDiskFileTopNum = 100; // 文件磁盘Top N 文件数量
    public int appDiskDirTopNum = 20; // 文件夹磁盘Top N 文件数量
    public int appDiskDelayTime = 15; // 磁盘数据采集启动延迟时间
    public int appDiskFrequency = 12; // 采集频率
    public int appDiskTopThreshold = 1024; // 磁盘占用粒度

    public boolean appMemoryStatAllow = false;
    public int appMemoryStatInterval = 10; //内存检测周期阈值
    public int appMemoryStatDelay = 15; //内存采集延迟时间

    public boolean fileDepthStatAllow = false;
    public int fileDepthStatDelayTime = 15; //延迟采集时间
    public int fileDepthStatFrequency = 12; //采集频率
    /**
     * FileScanConfig entries keyed by string for the file-depth collector. The field is null by
     * default, so callers must check it before iterating.
     */
    public Map<String, FileScanConfig> fileDepthStatConfig;

    /**
     * Prints all thirteen fields. The nested map prints each value through
     * FileScanConfig.toString.
     */
    @NonNull
    @Override
    public String toString() {
        return "OnePerformanceConfig{" +
                "appDiskCollectAllow=" + appDiskCollectAllow +
                ", appDiskFileTopNum=" + appDiskFileTopNum +
                ", appDiskDirTopNum=" + appDiskDirTopNum +
                ", appDiskDelayTime=" + appDiskDelayTime +
                ", appDiskFrequency=" + appDiskFrequency +
                ", appDiskTopThreshold=" + appDiskTopThreshold +
                ", appMemoryStatAllow=" + appMemoryStatAllow +
                ", appMemoryStatInterval=" + appMemoryStatInterval +
                ", appMemoryStatDelay=" + appMemoryStatDelay +
                ", fileDepthStatAllow=" + fileDepthStatAllow +
                ", fileDepthStatDelayTime=" + fileDepthStatDelayTime +
                ", fileDepthStatFrequency=" + fileDepthStatFrequency +
                ", fileDepthStatConfig=" + fileDepthStatConfig +
                '}';
    }
}
