/*
 * Reads memory figures for the current process and the device from ActivityManager, Debug, Runtime
 * and the Linux /proc files. init stores a shared ActivityManager that getAppMemUseInfo and
 * getDeviceMemUseInfo rely on. Before init, both catch the resulting exception and return null.
 * Every reader swallows its errors and returns a fallback (-1, null or a partial string) instead
 * of throwing.
 */
package com.didi.sdk.args.detect.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.didi.sdk.apm.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryCollector {
    public static ActivityManager activityManager;

    /**
     * A null context leaves any earlier stored manager in place.
     */
    public static void init(Context context) {
        if (null != context) {
            activityManager = (ActivityManager) SystemUtils.getSystemService(context,Context.ACTIVITY_SERVICE);
        }
    }

    // 将流内容转为字符串
    public static String convertStreamToString(InputStream is) throws Exception {
        // Appends a newline after every line, the last included. Closing the reader also closes
        // the given stream.
        String line = null;
        StringBuilder total = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = reader.readLine()) != null) {
                total.append(line).append('\n');
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return total.toString();
    }

    // 根据文件路径将文件内容获取为字符串
    public static String getStringFromFile(String filePath) throws Exception {
        File file = new File(filePath);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return convertStreamToString(in);
        } finally {
            if (null != in) {
                in.close();
            }
        }
    }

    /**
     * Returns the VmSize figure in kB as the kernel writes it, or -1 if the file cannot be read or
     * holds no number.
     */
    public static long getVmSize() {
        int pid = android.os.Process.myPid();
        // 读取/proc/pid/status
        String statusStr = "/proc/" + pid + "/status";

        String vmSizePrefix = "VmSize";
        try {
            String statusString = getStringFromFile(statusStr);
            String[] lineArray = statusString.trim().split("\n");

            for (String item : lineArray) {
                if (item.startsWith(vmSizePrefix)) {
                    // Takes the first run of digits, so "VmSize:  123456 kB" yields 123456.
                    Matcher matcher = Pattern.compile("\\d+").matcher(item);
                    if (matcher.find()) {
                        return Long.parseLong(matcher.group());
                    }
                }
            }

            // 如果没有找到VmSize，获取第12行
            if (lineArray.length > 12) {
                String targetLine = lineArray[12];
                Matcher matcher = Pattern.compile("\\d+").matcher(targetLine);
                if (matcher.find()) {
                    return Long.parseLong(matcher.group());
                }
            }
        } catch (Exception ignored) {
        }

        return -1;
    }

    // 根据系统api获得当前进程的内存信息
    public static Debug.MemoryInfo getAppMemUseInfo() {
        Debug.MemoryInfo ret = null;
        try {
            int myPid = android.os.Process.myPid();
            int pids[] = new int[1];
            pids[0] = myPid;
            // Only one pid is asked for, so only the first result is used. Any Throwable, a null
            // manager included, yields null.
            Debug.MemoryInfo[] result = activityManager.getProcessMemoryInfo(pids);
            if ((result != null) && (result.length > 0)) {
                ret = result[0];
            }
        } catch (Throwable ignored) {}

        return ret;
    }


    // 获取当前进程已使用的VM内存
    public static long getUsedVMSize() {
        final Runtime runtime = Runtime.getRuntime();
        // Java heap bytes in use, the reserved heap minus its free part. Native allocations are
        // not counted.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    // 获取当前进程可用内存
    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    // 获取当前进程总内存
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    // 获取当前进程VM内存的上限
    public static long getVMHeapSizeLimit() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * These Debug figures are in bytes and cover the native heap, outside the Java heap.
     */
    public static long getNativeHeapFreeSize() {
        return Debug.getNativeHeapFreeSize();
    }

    public static long getNativeHeapSize() {
        return Debug.getNativeHeapSize();
    }

    public static long getNativeHeapAllocatedSize() {
        return Debug.getNativeHeapAllocatedSize();
    }

    // 获取系统内存状态
    public static ActivityManager.MemoryInfo getDeviceMemUseInfo() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills the passed object in place.
            activityManager.getMemoryInfo(mi);
            return mi;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Keeps only the first five lines of /proc/meminfo, each followed by a newline. On an error,
     * the lines read so far are returned.
     */
    public static String getSysMemInfo() {
        StringBuilder memInfo = new StringBuilder();
        try {
            FileReader memStream = new FileReader("/proc/meminfo");
            BufferedReader bufReader = new BufferedReader(memStream, 8192);
            String str;
            int i = 0;
            do {
                str = bufReader.readLine();
                if (str == null || i >= 5)
                    break;
                memInfo.append(str).append("\n");
                i++;
            } while (true);
            bufReader.close();
            memStream.close();
        } catch (Throwable e) {

        }
        return memInfo.toString();
    }

    /**
     * Copies this process's whole /proc status file. On an error, the lines read so far are
     * returned.
     */
    public static String getAppStatusInfo() {
        StringBuilder appStatusInfo = new StringBuilder();
        try {
            int myPid = android.os.Process.myPid();
            final String statusFile = "/proc/" + myPid + "/status";
            FileReader os = new FileReader(statusFile);
            BufferedReader bufReader = new BufferedReader(os, 8192);
            String str;
            do {
                str = bufReader.readLine();
                if (str == null)
                    break;
                appStatusInfo.append(str).append("\n");
            } while (true);
            bufReader.close();
            os.close();
        } catch (Throwable e) {
        }

        return appStatusInfo.toString();
    }
}
