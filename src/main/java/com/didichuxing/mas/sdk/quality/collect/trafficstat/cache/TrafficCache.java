/*
 * Keeps the traffic log file "new_traffic.log" in the traffic directory and empties it on request,
 * saving the time of each reset to storage. It also adds two traffic maps together counter by
 * counter. The constructor and recreateLogFile both set logFile to the same path, so a reset
 * always targets that file.
 */
package com.didichuxing.mas.sdk.quality.collect.trafficstat.cache;

import com.didichuxing.mas.sdk.quality.collect.trafficstat.utils.TrafficUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责流量信息缓存
 */
public class TrafficCache {

    public static TrafficCache instance;
    public TrafficCache() {
        this.logFile = new File(TrafficUtils.getTrafficDir(), "new_traffic.log");
    }

    // -------------------------------------- 日志文件 --------------------------------------
    public File logFile = null;
    /**
     * 重建空白的缓存文件，并记录创建时间
     */
    public final void recreateLogFile() {
        // logFile is given a new File for the same path before writing, so the reset targets
        // new_traffic.log even if the field was changed elsewhere.
        synchronized(this.logFile = new File(TrafficUtils.getTrafficDir(), "new_traffic.log")) {
            BufferedWriter writer = null;
            try {
                // FileWriter without the append flag truncates any existing file, so writing ""
                // leaves it at zero length.
                writer = new BufferedWriter(new FileWriter(this.logFile));
                writer.write("");
                writer.flush();
                // The creation time is saved only after truncation and flush succeed; an
                // IOException skips this step and leaves the old timestamp.
                TrafficUtils.storage.saveLong(System.currentTimeMillis(), "trafficFileCreatedTimeKey");
            } catch (FileNotFoundException e) {
                // 忽略
            } catch (IOException e) {
                // 忽略
            } finally {
                // writer stays null when the FileWriter constructor throws, so close is only
                // attempted on a writer that was opened.
                if (null != writer) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        // Nothing
                    }
                }
            }
        }
    }

    /**
     * 将两份流量数据逐项相加
     */
    public static HashMap mergeTraffic(Map oldTraffic, Map newTraffic) {
        // Each of the twelve counters is read through toString and parseLong, so Long, Integer or
        // numeric string values all work: old fg_wifi_rx 100 plus new "250" gives 350L. A missing
        // key throws NullPointerException, text that is not a number throws NumberFormatException,
        // keys outside the twelve are dropped, and sums past Long.MAX_VALUE wrap around.
        HashMap map = new HashMap();
        map.put("bg_mobile_rx", Long.parseLong(oldTraffic.get("bg_mobile_rx").toString()) + Long.parseLong(newTraffic.get("bg_mobile_rx").toString()));
        map.put("bg_mobile_tx", Long.parseLong(oldTraffic.get("bg_mobile_tx").toString()) + Long.parseLong(newTraffic.get("bg_mobile_tx").toString()));
        map.put("bg_wifi_rx", Long.parseLong(oldTraffic.get("bg_wifi_rx").toString()) + Long.parseLong(newTraffic.get("bg_wifi_rx").toString()));
        map.put("bg_wifi_tx", Long.parseLong(oldTraffic.get("bg_wifi_tx").toString()) + Long.parseLong(newTraffic.get("bg_wifi_tx").toString()));
        map.put("bg_other_rx", Long.parseLong(oldTraffic.get("bg_other_rx").toString()) + Long.parseLong(newTraffic.get("bg_other_rx").toString()));
        map.put("bg_other_tx", Long.parseLong(oldTraffic.get("bg_other_tx").toString()) + Long.parseLong(newTraffic.get("bg_other_tx").toString()));
        map.put("fg_mobile_rx", Long.parseLong(oldTraffic.get("fg_mobile_rx").toString()) + Long.parseLong(newTraffic.get("fg_mobile_rx").toString()));
        map.put("fg_mobile_tx", Long.parseLong(oldTraffic.get("fg_mobile_tx").toString()) + Long.parseLong(newTraffic.get("fg_mobile_tx").toString()));
        map.put("fg_wifi_rx", Long.parseLong(oldTraffic.get("fg_wifi_rx").toString())+ Long.parseLong(newTraffic.get("fg_wifi_rx").toString()));
        map.put("fg_wifi_tx", Long.parseLong(oldTraffic.get("fg_wifi_tx").toString())+ Long.parseLong(newTraffic.get("fg_wifi_tx").toString()));
        map.put("fg_other_rx", Long.parseLong(oldTraffic.get("fg_other_rx").toString())+ Long.parseLong(newTraffic.get("fg_other_rx").toString()));
        map.put("fg_other_tx", Long.parseLong(oldTraffic.get("fg_other_tx").toString())+ Long.parseLong(newTraffic.get("fg_other_tx").toString()));

        return map;
    }
}
