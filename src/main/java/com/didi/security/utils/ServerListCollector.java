/*
 * Runs the shell command "service list", keeps its output lines as an unmodifiable list in a
 * shared AtomicReference and answers queries from that cache. ensureServiceListLoaded fills the
 * cache under a lock on first use. The first getServiceList call also schedules a refresh on a
 * single background thread that swaps in a whole new list, and a JVM shutdown hook stops that
 * thread. Both public queries load the cache first and then read one snapshot, so a refresh that
 * lands mid-loop does not change what they see.
 */
package com.didi.security.utils;

import android.os.Build;

import androidx.annotation.Keep;

import com.didi.security.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ServerListCollector {

    /**
     * Holds the whole unmodifiable list and is replaced as a unit; it is null until the first
     * load.
     */
    public static final AtomicReference<List<String>> serviceListRef = new AtomicReference<>();
    /**
     * Flips from false to true only once, so only the first getServiceList call schedules the
     * refresh.
     */
    public static final AtomicBoolean pollingStarted = new AtomicBoolean(false);
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static final Object lock = new Object();

    static {
        // 添加 JVM 关闭钩子以优雅关闭线程池
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // On JVM shutdown, waits up to 5 s for a running refresh, then forces shutdown; it
            // also forces shutdown if the hook thread is interrupted while waiting.
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
            }
        }));
    }

    public static ArrayList<String> fetchServiceList() {
        ArrayList<String> resultList = new ArrayList<>();
        Process process = null;
        BufferedReader reader = null;
        BufferedReader errorReader = null;
        try {
            // Reads stdout to the end and then drains stderr; only stdout lines are returned.
            process = Runtime.getRuntime().exec("service list");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                resultList.add(line);
            }
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while (errorReader.readLine() != null) {
            }
            boolean completed = true;
            // waitFor with a timeout needs API 26 or later; older versions block until the process
            // exits and always count as completed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                completed = process.waitFor(5, TimeUnit.SECONDS);
            } else {
                process.waitFor();
            }
            if (!completed) {
                process.destroy();
                LogUtils.logInfo("service list 超时销毁 ");
            }
        } catch (Throwable e) {
            // On any failure, the lines read so far are returned, which may be none.
            LogUtils.logInfo("Refresh error : " + e.getMessage());
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception ignored) {
            }
            try {
                if (errorReader != null) errorReader.close();
            } catch (Exception ignored) {
            }
            try {
                // Destroys the process in every case, even after a normal exit.
                if (process != null) process.destroy();
            } catch (Exception ignored) {
            }
        }
        return resultList;
    }

    public static void ensureServiceListLoaded() {
        List<String> current = serviceListRef.get();
        // Double-checked under lock so only one thread fetches; an empty list counts as not
        // loaded, so a failed fetch is retried on the next call.
        if (current == null || current.isEmpty()) {
            synchronized (lock) {
                current = serviceListRef.get();
                if (current == null || current.isEmpty()) {
                    LogUtils.logInfo("First time initialize service list ");
                    serviceListRef.set(Collections.unmodifiableList(fetchServiceList()));
                }
            }
        }
    }
    @Keep
    public static ArrayList<String> getServiceList(boolean hashed) {
        ensureServiceListLoaded();
        // 启动后台轮询任务（仅执行一次）
        if (pollingStarted.compareAndSet(false, true)) {
            LogUtils.logInfo("Start background polling task ");
            // The configured value for key wsg_serverlist_interval, default "60", is both the
            // initial delay and the period in seconds. A non-numeric value makes Long.parseLong
            // throw out of this method after the flag is set, so later calls schedule nothing, and
            // a value of zero or less makes scheduleAtFixedRate throw.
            long interval =  Long.parseLong(ApolloUtils.getString("wsg_serverlist_interval", "time", String.valueOf(60L)));
            LogUtils.logInfo("interval_time : " + interval);
            scheduler.scheduleAtFixedRate(() -> {
                List<String> newList = Collections.unmodifiableList(fetchServiceList());
                serviceListRef.set(newList);
            }, interval, interval, TimeUnit.SECONDS);
        }
        // Reads one snapshot; a new ArrayList is built for each call.
        final List<String> current = serviceListRef.get();
        ArrayList<String> resultList = new ArrayList<>();
        if (current != null && !current.isEmpty()) {
            try {
                for (String line : current) {
                    // Drops the header line, meaning any line that contains both "services:" and
                    // "Found".
                    if (line.contains("services:") && line.contains("Found")) {
                        continue;
                    }
                    // With hashed set, each line becomes its String.hashCode in decimal, for
                    // example "a" gives "97"; the result can be negative.
                    resultList.add(hashed ? String.valueOf(line.hashCode()) : line);
                }
            } catch (Throwable e) {
                LogUtils.logInfo("Process result error : " + e.getMessage());
            }

        }
        return resultList;
    }

    @Keep
    public static boolean hasFakeLocationService() {
        ensureServiceListLoaded();
        List<String> serviceList = serviceListRef.get();
        if (serviceList != null && !serviceList.isEmpty()) {
            try {
                for (String line : serviceList) {
                    // Case-sensitive substring match over every cached line.
                    if (line.contains("fakelocation")) {
                        return true;
                    }
                }

            } catch (Throwable ignored) {
            }
        }
        return false;
    }

}
