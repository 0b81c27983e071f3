/*
 * Measures how much storage the app uses and reports it as an analytics event. getDataBlockUsage
 * reads the total and free bytes of the data partition. reportAppDataSizeDetail runs at most once
 * per sampling interval: it combines system storage stats (API 26 and up) with a depth-first walk
 * of the app's internal and external directories, and keeps the largest files and directories in
 * bounded min-heaps of FileInfo and DirInfo. The collected sizes go into a map that is sent as
 * event tech_app_size_statistics and then returned.
 */
package com.didi.sdk.args.detect.utils;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.UserHandle;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.kwad.components.ad.splashscreen.monitor.d;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;

public class StorageCollector {
    /**
     * Returns {total, available} bytes as block count times block size; if anything throws, both
     * entries stay 0.
     */
    public static long[] getDataBlockUsage() {
        long[] result = {0, 0};
        try {
            File dataDir = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDir.getPath());
            //每个区块占字节数
            long blockSize = statFs.getBlockSizeLong();
            //区块总数
            long totalBlocks = statFs.getBlockCountLong();
            //可用区块数
            long availableBlocks = statFs.getAvailableBlocksLong();

            // For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
            result[0] = totalBlocks * blockSize;
            result[1] = availableBlocks * blockSize;
        } catch (Throwable ignore) {
        }

        return result;
    }

    /**
     * Size record for one directory; the heaps compare sizeBytes, and toString renders a JSON-like
     * object that ends up in the dir_top report string.
     */
    public static class DirInfo {
        public final String dirPath;
        public final long sizeBytes;

        public DirInfo(String dirPath, long sizeBytes) {
            this.dirPath = dirPath;
            this.sizeBytes = sizeBytes;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{\"dir\": \"")
                    .append(dirPath)
                    .append("\",\"size\": ")
                    .append(sizeBytes)
                    .append("}");
            return builder.toString();
        }
    }

    /**
     * Size record for one file, where dirPath holds the parent directory; fileName is assigned
     * after construction because the constructor only takes path and size.
     */
    public static class FileInfo extends DirInfo {
        public String fileName;

        public FileInfo(String dirPath, long sizeBytes) {
            super(dirPath, sizeBytes);
        }

        @NonNull
        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{\"name\": \"")
                    .append(fileName)
                    .append("\",\"dir\": \"")
                    .append(dirPath)
                    .append("\",\"size\": ")
                    .append(sizeBytes)
                    .append("}");
            return builder.toString();
        }
    }

    /**
     * Returns an empty map when the interval has not elapsed; otherwise it returns the map that
     * was sent, or whatever was put into it before a failure.
     */
    public static Map<String, Object> reportAppDataSizeDetail(Application context, int fileTopCount, int dirTopCount, int sampleIntervalHours, long sampleThresholdBytes) {
        Map<String, Object> map = new HashMap<>();
        try {
            final long currentTimestamp = System.currentTimeMillis();
            OnePerformancePreferences preferences = OnePerformancePreferences.getInstance(context);
            long lastTimestamp = preferences.getLong("report_app_data_size", 0);
            // With sampleIntervalHours = 24 the gap must exceed 86,400,000 ms; a first run reads 0
            // and so always passes.
            if (currentTimestamp - lastTimestamp > sampleIntervalHours * 3600000L) {
                // The timestamp is stored before the scan, so a scan that throws later still waits
                // a full interval before the next attempt.
                preferences.putLong("report_app_data_size", currentTimestamp);
            } else {
                return map;
            }
            SystemClock.uptimeMillis();
            // Ascending order makes each queue a min-heap whose head is the smallest kept entry,
            // the one evicted when a larger entry arrives.
            Comparator<DirInfo> comparatorMin = new Comparator<DirInfo>() {
                @Override
                public int compare(DirInfo o1, DirInfo o2) {
                    // 小顶堆
                    return Long.compare(o1.sizeBytes, o2.sizeBytes);
                }
            };
            // The raw cast lets one DirInfo comparator serve both the FileInfo and DirInfo queues.
            PriorityQueue<FileInfo> allFileTopQueue = new PriorityQueue<>(fileTopCount, (Comparator) comparatorMin);
            PriorityQueue<DirInfo> allDirTopQueue = new PriorityQueue<>(dirTopCount, (Comparator) comparatorMin);
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(WsgSecInfo.packageName(), 0);
            long usedBytes = 0, dataBytes = 0, appBytes = 0, cacheBytes = 0;
            // StorageStatsManager exists only from API 26; below that, appBytes, dataBytes and
            // cacheBytes stay 0 and the walked sizes are used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager storageStatsManager = (StorageStatsManager) SystemUtils.getSystemService(context, Context.STORAGE_STATS_SERVICE);
                UserHandle userHandle = Process.myUserHandle();
                StorageStats storageStats = storageStatsManager.queryStatsForPackage(ai.storageUuid, ai.packageName, userHandle);
                appBytes = storageStats.getAppBytes();
                dataBytes = storageStats.getDataBytes();
                cacheBytes = storageStats.getCacheBytes();
            }
            String appFilesPath = ai.dataDir;
            File filesDirectory = new File(appFilesPath);
            File cacheDir = context.getCacheDir();
            File externalDir = context.getExternalFilesDir(null);
            File externalCacheDir = context.getExternalCacheDir();
            // Used as a stack through push/pop, so the walk goes depth-first and needs no
            // recursion.
            LinkedList<File> dirs = new LinkedList<>();
            if (filesDirectory.exists()) {
                dirs.push(filesDirectory);
                filesDirectory.toString();
            }
            if (externalDir != null) {
                dirs.push(externalDir);
                externalDir.toString();
            }
            if (externalCacheDir != null) {
                dirs.push(externalCacheDir);
                externalCacheDir.toString();
            }
            File[] files = context.getExternalMediaDirs();
            for (File f : files) {
                dirs.push(f);
                Objects.toString(f);
            }

            while (!dirs.isEmpty()) {
                File parent = dirs.pop();
                if (parent.isDirectory()) {
                    // listFiles returns null on an I/O error; such a directory is neither
                    // descended into nor ranked.
                    File[] fileList = parent.listFiles();
                    if (fileList != null) {
                        long dirSize = 0;
                        // Every child, file or subdirectory, is pushed for later visiting and also
                        // added to this directory's size, so dirSize covers only direct children,
                        // each raised to at least 4096: children of 100 and 10,000 bytes give
                        // 14,096.
                        for (File f : fileList) {
                            dirs.push(f);
                            long fileSize = f.length();
                            // 统计块大小
                            if (fileSize < 4096) {
                                fileSize = 4096;
                            }
                            dirSize += fileSize;
                        }

                        // 如果dir的size大于堆小的size
                        if (allDirTopQueue.size() < dirTopCount || allDirTopQueue.peek().sizeBytes < dirSize) {
                            // 入队，小顶堆，入队的时候波动
                            // 如果堆大小到顶，移除关键字最小节点
                            while (allDirTopQueue.size() >= dirTopCount) {
                                allDirTopQueue.poll();
                            }
                            // 新节点入队
                            DirInfo dir = new DirInfo(parent.getPath(), dirSize);
                            allDirTopQueue.offer(dir);
                        }
                    }
                } else {
                    // Anything that is not a directory is ranked as a file with its length,
                    // rounded up to a 4096-byte block like above.
                    long fileSize = parent.length();
                    // 统计块大小
                    if (fileSize < 4096) {
                        fileSize = 4096;
                    }
                    // 如果file的size大于堆小的size
                    if (allFileTopQueue.size() < fileTopCount || allFileTopQueue.peek().sizeBytes < fileSize) {
                        // 入队，小顶堆，入队的时候波动
                        // 如果堆大小到顶，移除关键字最小节点
                        while (allFileTopQueue.size() >= fileTopCount) {
                            allFileTopQueue.poll();
                        }
                        // 新节点入队
                        FileInfo file = new FileInfo(parent.getParent(), fileSize);
                        file.fileName = parent.getName();
                        allFileTopQueue.offer(file);
                    }
                    // usedBytes sums only non-directory entries, block-rounded, and serves as the
                    // fallback for used_size.
                    usedBytes += fileSize;
                }
            }

            // Descending order lists the report's largest entries first.
            Comparator<DirInfo> comparatorMax = new Comparator<DirInfo>() {
                @Override
                public int compare(DirInfo o1, DirInfo o2) {
                    // 按大小降序
                    return Long.compare(o2.sizeBytes, o1.sizeBytes);
                }
            };

            map.put("app_size", appBytes);
            // The system's data size wins when positive; otherwise the walked sum is used.
            map.put("used_size", dataBytes > 0 ? dataBytes : usedBytes);
            // Below API 26 both terms are 0, so total_size reports 0.
            map.put("total_size", appBytes + dataBytes);
            if (cacheBytes <= 0)
                cacheBytes = FileUtils.sizeOf(cacheDir) + FileUtils.sizeOf(externalCacheDir);
            map.put("cache_size", cacheBytes);
            // The top lists are only added when either the system total or the walked total
            // exceeds the threshold, which keeps the event small for light installs.
            if (appBytes + dataBytes > sampleThresholdBytes || usedBytes > sampleThresholdBytes) {
                FileInfo[] fileArray = new FileInfo[allFileTopQueue.size()];
                allFileTopQueue.toArray(fileArray);
                Arrays.sort(fileArray, comparatorMax);
                DirInfo[] dirArray = new DirInfo[allDirTopQueue.size()];
                allDirTopQueue.toArray(dirArray);
                Arrays.sort(dirArray, comparatorMax);
                map.put("file_top", Arrays.toString(fileArray));
                map.put("dir_top", Arrays.toString(dirArray));
            }

            long[] memoryUsage = getDataBlockUsage();
            if (memoryUsage.length == 2) {
                map.put("disk_available_size", memoryUsage[1]);
                map.put("disk_total_size", memoryUsage[0]);
            }

            // The same map is sent and then returned to the caller.
            Omega.trackEvent("tech_app_size_statistics", map);

            SystemClock.uptimeMillis();
            map.toString();
        } catch (Throwable throwable) {
            // Any throw above ends here, and the method still returns the map with the entries put
            // before the failure.
            d.r(throwable, new StringBuilder("reportAppDataSizeDetail fail"), 6, "ArgsPerformanceDetect", null);
        }
        return map;
    }
}
