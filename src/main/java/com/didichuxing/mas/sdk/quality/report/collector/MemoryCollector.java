/*
 * Builds plain-text memory reports for the current app process from three sources: the managed
 * runtime and native-heap counters, the kernel's /proc files, and the ActivityManager's
 * per-process memory info. init stores the context and ActivityManager once in static fields, and
 * getMemoryInfo uses that ActivityManager, so init must run before it. getMemInfo and
 * getProcessStatus return raw /proc text. getMemoryInfo writes one labelled line per metric,
 * passing most values through CommonUtil.formatBytes. Read failures are swallowed, so callers get
 * empty or partial strings rather than exceptions.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryCollector {

    private static ActivityManager activityManager;
    private static Context context;

    /**
     * Only the first call takes effect, because later calls find context already non-null and
     * leave both fields unchanged.
     */
    public static void init(Context ctx) {
        if (context == null) {
            context = ctx;
            activityManager = (ActivityManager) SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
        }
    }

    public static String getMemInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            // /proc/meminfo holds the system-wide memory summary, not figures for this process.
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
            String str;
            int i = 0;
            // The i++ < 5 test keeps at most the first five lines. It is checked after readLine,
            // so a sixth line may be read but is never appended.
            while (((str = localBufferedReader.readLine()) != null) && (i++ < 5)) {
                sb.append(str).append("\n");
            }
            localBufferedReader.close();
            fileReader.close();
        } catch (Throwable e) {
            OLog.d("getSysMemInfo fail.");
        }
        return sb.toString();
    }

    public static String getMemoryInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("vmHeapSizeLimit: ");
        builder.append(CommonUtil.formatBytes(getMaxMemory()));
        builder.append("\n");
        builder.append("totalVmHeapSize: ");
        builder.append(CommonUtil.formatBytes(getTotalMemory()));
        builder.append("\n");

        builder.append("freeMemorySize: ");
        builder.append(CommonUtil.formatBytes(getFreeMemory()));
        builder.append("\n");

        builder.append("usedVMSize: ");
        builder.append(CommonUtil.formatBytes(getUsedMemory()));
        builder.append("\n");

        builder.append("nativeHeapAllocatedSize: ");
        builder.append(CommonUtil.formatBytes(getNativeHeapAllocatedSize()));
        builder.append("\n");

        builder.append("nativeHeapSize: ");
        builder.append(CommonUtil.formatBytes(getNativeHeapSize()));
        builder.append("\n");

        builder.append("nativeHeapFreeSize: ");
        builder.append(CommonUtil.formatBytes(getNativeHeapFreeSize()));
        builder.append("\n");

        builder.append("appProcessMaxMem: ");
        // getVmSize returns the raw number from the VmSize status line, which the kernel reports
        // in kB, so a KB suffix is appended instead of calling formatBytes. The text reads -1KB
        // when the number could not be parsed.
        builder.append(getVmSize() + "KB");
        builder.append("\n");

        if (CommonUtil.getSdkVersion() >= Build.VERSION_CODES.ECLAIR) {
            Debug.MemoryInfo memoryInfo = null;
            int[] ids = new int[1];
            ids[0] = android.os.Process.myPid();
            // activityManager is only set by init, so this line depends on init having run. The
            // one-element pid array asks for the current process alone.
            Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(ids);
            if (memInfos != null && memInfos.length > 0) {
                memoryInfo = memInfos[0];
            }
            if (memoryInfo != null) {
                builder.append("totalPrivateDirty: ");
                // Debug.MemoryInfo totals are in kB, so they are multiplied by 1024L to give bytes
                // for formatBytes; for example, a totalPss of 2048 becomes 2097152 bytes. The long
                // literal keeps the product in long arithmetic rather than int.
                builder.append(CommonUtil.formatBytes(memoryInfo.getTotalPrivateDirty() * 1024L));
                builder.append("\n");

                builder.append("totalPss: ");
                builder.append(CommonUtil.formatBytes(memoryInfo.getTotalPss() * 1024L));
                builder.append("\n");

                builder.append("totalSharedDirty: ");
                builder.append(CommonUtil.formatBytes(memoryInfo.getTotalSharedDirty() * 1024L));
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    /**
     * Returns the whole /proc/<pid>/status file for this process, one entry per line, or whatever
     * was read before a failure.
     */
    public static String getProcessStatus() {
        StringBuilder sb = new StringBuilder();
        try {
            int pid = android.os.Process.myPid();
            FileReader fileReader = new FileReader("/proc/" + pid + "/status");
            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
            String str;
            while ((str = localBufferedReader.readLine()) != null) {
                sb.append(str).append("\n");
            }
            localBufferedReader.close();
            fileReader.close();
        } catch (Throwable e) {
            OLog.d("getSysMemInfo fail.");
        }
        return sb.toString();
    }

    /**
     * Scans the status text for the line that starts with VmSize and returns its first run of
     * digits; for example, "VmSize:  1234567 kB" gives 1234567.
     */
    private static long getVmSize() {
        String path = String.format("/proc/%s/status", getMyPid());
        final long ret = -1;
        try {
            String content = readFile(path).trim();
            String[] contentArr = content.split("\n");
            for (String line : contentArr) {
                if (line.startsWith("VmSize")) {
                    String regEx = "\\d+";
                    Matcher matcher = Pattern.compile(regEx).matcher(line);
                    if (matcher.find()) {
                        String vmSize = matcher.group();
                        return Long.parseLong(vmSize);
                    }
                }
            }

            // When no VmSize line is found, it falls back to the thirteenth line (index 12) and
            // takes the first number on it.
            if (contentArr.length > 12) {
                String subContent = contentArr[12];
                String regEx = "\\d+";
                Matcher matcher = Pattern.compile(regEx).matcher(subContent);
                if (matcher.find()) {
                    String vmSize = matcher.group();
                    return Long.parseLong(vmSize);
                }
            }
            return ret;
        } catch (Exception ignore) {
        }

        // -1 means neither lookup produced a number or the file could not be read.
        return ret;
    }

    private static int getMyPid() {
        return android.os.Process.myPid();
    }

    /**
     * Decodes the stream as UTF-8 and joins the lines with '\n', so any non-empty result ends with
     * a newline.
     */
    private static String readStream(InputStream inStream) throws Exception {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            reader.close();
            return builder.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Opens the file and hands it to readStream. The finally block closes the stream even when
     * reading throws, and the exception still reaches the caller.
     */
    private static String readFile(String path) throws Exception {
        File file = new File(path);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return readStream(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

        }
    }

    /* ---------------Runtime相关 -----------*/

    /**
     * 手机分配给虚拟机的内存大小
     */
    private static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * 手机虚拟机内部空闲内存
     */
    private static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * 手机虚拟机可分配的最大内存
     */
    private static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * 手机虚拟机已用内存大小
     */
    private static long getUsedMemory() {
        final Runtime rt = Runtime.getRuntime();
        // Used heap is the heap the VM has currently claimed minus its free part; for example, 64
        // MB total with 20 MB free gives 44 MB.
        return rt.totalMemory() - rt.freeMemory();
    }

    /*----------------Debug 信息-----------*/

    /**
     * native堆已分配的内存
     */
    private static long getNativeHeapAllocatedSize() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /**
     * native堆的内存空间总大小
     */
    private static long getNativeHeapSize() {
        return Debug.getNativeHeapSize();
    }

    /**
     * native堆剩余内存空间大小
     */
    private static long getNativeHeapFreeSize() {
        return Debug.getNativeHeapFreeSize();
    }
}
