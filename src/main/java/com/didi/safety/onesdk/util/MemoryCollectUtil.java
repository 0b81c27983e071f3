/*
 * Collects memory diagnostics as text: Runtime heap figures, native heap figures from Debug, lines
 * from /proc files, and per-process memory from ActivityManager. getMemInfo combines most of these
 * and formats byte counts with bytes4Human. init must run with a non-null Context before
 * getMemInfo, because getMemInfo dereferences the static activityManager without a null check.
 */
package com.didi.safety.onesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.didi.sdk.apm.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryCollectUtil {

    /**
     * Set only by init and read by getMemInfo.
     */
    public static ActivityManager activityManager = null;

    /**
     * 将byte数转换为更长单位的数
     */
    public static String bytes4Human(long bytes) {
        // Thresholds use powers of 1000, and integer division truncates to one decimal. For
        // example, 1,999,999 gives 19, then 1.9, so "1.9M". Values under 1000, including -1, fall
        // through to plain bytes.
        if (bytes / 1000 / 1000 / 1000 > 0) {
            return bytes / 100000000 / 10.0f + "G";
        } else if (bytes / 1000 / 1000 > 0) {
            return bytes / 100000 / 10.0f + "M";
        } else if (bytes / 1000 > 0) {
            return bytes / 100 / 10.0f + "K";
        } else {
            return bytes + "" + "B";
        }
    }

    /**
     * Appends '\n' after every line, including the last, even when the stream did not end with
     * one. Closing the reader also closes is.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return sb.toString();
    }

    /**
     * 获取应用程序状态信息
     *
     * @return String
     */
    public static String getAppStatusInfo() {
        // On a read error the text read so far is returned, possibly empty. The log call goes to
        // LogUtils.d, which discards it.
        StringBuilder memInfo = new StringBuilder();
        try {
            int id = Process.myPid();
            FileReader fr = new FileReader("/proc/" + id + "/status");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line;
            while ((line = br.readLine()) != null) {
                memInfo.append(line);
                memInfo.append("\n");
            }
            br.close();
            fr.close();
        } catch (Throwable e) {
            LogUtils.d("getSysMemInfo fail.");
        }
        return memInfo.toString();
    }

    /**
     * 获取虚拟机中空闲的内存大小
     */

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * 获取应用程序内存信息
     *
     * @return String
     */
    public static String getMemInfo() {
        final String VM_HEAP_SIZE_LIMIT = "vmHeapSizeLimit: ";
        final String NATIVE_HEAP_SIZE = "nativeHeapSize: ";
        final String TOTAL_VM_HEAP_SIZE = "totalVmHeapSize: ";
        final String USED_VM_SIZE = "usedVMSize: ";
        final String NATIVE_HEAP_ALLOCATED_SIZE = "nativeHeapAllocatedSize: ";
        final String NATIVE_HEAP_FREE_SIZE = "nativeHeapFreeSize: ";
        final String FREE_MEMORY_SIZE = "freeMemorySize: ";
        final String APP_PROCESS_MEM = "appProcessMaxMem: ";
        StringBuilder sb = new StringBuilder();
        // 获取 Dalvik VM 虚拟机最大允许的内存（即初始化对象时，heap size 被系统分配的内存大小）
        sb.append(VM_HEAP_SIZE_LIMIT).append(bytes4Human(getVMHeapSizeLimit())).append("\n");
        sb.append(TOTAL_VM_HEAP_SIZE).append(bytes4Human(getTotalMemory())).append("\n");
        sb.append(FREE_MEMORY_SIZE).append(bytes4Human(getFreeMemory())).append("\n");
        // Used size is totalMemory minus freeMemory; for example, 64M total with 16M free gives
        // 48M.
        sb.append(USED_VM_SIZE).append(bytes4Human(getUsedVMSize())).append("\n");
        // 本地堆中已分配的字节数
        sb.append(NATIVE_HEAP_ALLOCATED_SIZE).append(bytes4Human(getNativeHeapAllocatedSize())).append("\n");
        // 返回本地堆的大小，以字节为单位
        sb.append(NATIVE_HEAP_SIZE).append(bytes4Human(getNativeHeapSize())).append("\n");
        // 返回本地堆中空闲的字节数
        sb.append(NATIVE_HEAP_FREE_SIZE).append(bytes4Human(getNativeHeapFreeSize())).append("\n");
        //应用程序最大内存
        sb.append(APP_PROCESS_MEM).append(getVmSize()+"KB").append("\n");
        int[] myMempid = new int[]{Process.myPid()};
        Debug.MemoryInfo memoryInfo = null;
        Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(myMempid);
        if (memoryInfoArray != null && memoryInfoArray.length > 0) {
            memoryInfo = memoryInfoArray[0];
        }
        if (memoryInfo != null) {
            // MemoryInfo totals are in kB; multiplying by 1024L turns them into bytes in long
            // arithmetic before formatting.
            sb.append("totalPrivateDirty: ").append(bytes4Human(memoryInfo.getTotalPrivateDirty() * 1024L)).append(
                "\n");
            sb.append("totalPss: ").append(bytes4Human(memoryInfo.getTotalPss() * 1024L)).append("\n");
            sb.append("totalSharedDirty: ").append(bytes4Human(memoryInfo.getTotalSharedDirty() * 1024L)).append(
                "\n");
        }
        return sb.toString();
    }

    /**
     * 返回本地堆中已分配的内存大小，以字节为单位。
     */
    public static long getNativeHeapAllocatedSize() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /**
     * 返回本地堆中空闲的字节数
     */
    public static long getNativeHeapFreeSize() {
        return Debug.getNativeHeapFreeSize();
    }

    /**
     * 返回本地堆的大小，以字节为单位。
     */
    public static long getNativeHeapSize() {
        return Debug.getNativeHeapSize();
    }

    /**
     * 读取指定文件的全部内容
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fl);
            return convertStreamToString(fin);
        } finally {
            if (fin != null) {
                fin.close();
            }
        }
    }

    /**
     * 获取系统内存信息信息
     *
     * @return String
     */
    public static String getSysMemInfo() {
        // The read happens before the count check, so at most the first 5 lines are kept: when
        // count reaches 5, a sixth line has been read but is not appended.
        StringBuilder memInfo = new StringBuilder();
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line;
            int count = 0;
            while ((line = br.readLine()) != null && count++ < 5) {
                memInfo.append(line);
                memInfo.append("\n");
            }
            br.close();
            fr.close();
        } catch (Throwable e) {
            LogUtils.d("getSysMemInfo fail.");
        }
        return memInfo.toString();
    }

    /**
     * 获得 Dalvik VM 已经分配的内存空间
     */
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * 获取 Dalvik VM 虚拟机已经使用的内存空间
     */
    public static long getUsedVMSize() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        long free = rt.freeMemory();
        long vmSize = total - free;
        return vmSize;
    }

    /**
     * 获得 Dalvik VM 虚拟机最大允许的内存（即初始化对象时，heap size 被系统分配的内存大小）
     */
    public static long getVMHeapSizeLimit() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * 从 /proc/<pid>/status 中读取 VmSize 的数值，失败时返回 -1
     */
    public static long getVmSize() {
        // The pattern takes the first run of digits in a line, so "VmSize:  123456 kB" yields
        // 123456.
        Pattern pattern = Pattern.compile("\\d+");
        String path = "/proc/" + Process.myPid() + "/status";
        String content = "";

        try {
            content = getStringFromFile(path);
            content = content.trim();
            String[] args = content.split("\n");
            for (String str : args) {
                if (str.startsWith("VmSize")) {
                    Matcher matcher = pattern.matcher(str);
                    if (matcher.find()) {
                        return Long.parseLong(matcher.group());
                    }
                }
            }
            // If no line starts with VmSize, the first number on the thirteenth line is used
            // instead.
            if (args.length > 12) {
                String siPeak = args[12];
                Matcher matcher = pattern.matcher(siPeak);
                if (matcher.find()) {
                    long vmSize = Long.parseLong(matcher.group());
                    return vmSize;
                }
            }

        } catch (Exception ignored) {
        }
        // -1 marks a read failure or no number found.
        return -1;
    }

    public static void init(Context context) {
        // A null Context leaves any earlier activityManager unchanged.
        if (context != null) {
            activityManager = (ActivityManager) SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
        }
    }

}
