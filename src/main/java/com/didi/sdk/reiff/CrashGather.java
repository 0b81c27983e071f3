/*
 * Catches Java crashes and gathers logcat and native-crash data into one zip at a fixed path in
 * the log directory, for later upload. The constructor may start a thread (run → writeLogcatFile)
 * that streams logcat into a per-process .log file, records the latest native crash time, and
 * installs this object as the default uncaught-exception handler, keeping the previous one so it
 * can forward to it. On a Java crash, reportCrash writes a zip holding 0.json and a
 * keyword-matched 1.log. packCrashFile later bundles a type "1" JSON, the .log files and the
 * newest native dump into that same path, then deletes the sources. The cached crashDir and
 * logMatched are static and shared, and running gates both the logcat loop and crash reporting.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收集 Java 崩溃、Logcat 以及 Native 崩溃信息，并打包成 zip 文件供上传使用
 */
public class CrashGather implements Runnable, Thread.UncaughtExceptionHandler {

    // 打包的日志文件数量上限基数
    private static int logFileLimit = 3;
    // 打包日志最大行数
    private static int maxLogLines = 1000;
    /**
     * Reset to false by every readLogcat call and set true once a line contains the keyword;
     * getLogcatWithKeyword reads it right after each call, so the two must run in that order.
     */
    private static boolean logMatched = false;

    private static final String LOGTAG = "CrashGather";

    /* 记录当前进程所有的Crash次数 */
    private int crashCount = 0;
    // 是否记录
    private boolean running = true;
    // 开始记录 Logcat 的最小崩溃次数
    private int minCrashCount = 1;

    private Context context;
    private String processName;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Resolved once by getLogDir and reused for the crash zip and every .log file, so all paths
     * share one directory for the life of the process.
     */
    private static File crashDir;

    /**
     * The whole body sits in one try, so a failure is only printed and never reaches the caller; a
     * failure before the last two lines leaves the default handler unchanged.
     */
    CrashGather(Context ctx, String processName, int crashCount) {
        this.context = ctx;
        this.crashCount = crashCount;
        this.processName = processName;

        try {
            Log.i(LOGTAG, "CrashGather: processName - " + processName);
            // 崩溃次数达到下限且没有 Java 崩溃文件时记录 Logcat
            if (this.crashCount >= minCrashCount) {
                // Example: crashCount 0 starts no thread; crashCount 2 with no crash zip present
                // starts a thread running writeLogcatFile.
                if (!hasJavaCrashFile(ctx)) {
                    Log.i(LOGTAG, "CrashGather: getlogcat");
                    new Thread(this, "thread-logGather").start();
                }
            }

            Log.i(LOGTAG, "crashCount: " + crashCount);
            NativeCrashGather.setAppContext(ctx);
            NativeCrashGather.initNativeCrash();
            // Stores the native crash time under a key suffixed with this crashCount, e.g.
            // "native_crash_time 2" for a count of 2.
            saveNativeCrashTime(ctx,crashCount);

            Log.i(LOGTAG, "CrashGather: getjavacarsh");

            // The previous handler is saved before replacing it so uncaughtException can chain to
            // it.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Checks the native crash time first and the Java crash zip second, returning true at the
     * first hit; a native time of 0 or less counts as no native crash.
     */
    static boolean hasCrash(Context ctx) {
        NativeCrashGather.setAppContext(ctx);
        long nativeCrashTime = NativeCrashGather.consumeNativeCrashFlag();
        if (nativeCrashTime > 0) {
            Log.i(LOGTAG,"isHaveCrash: haveNativeCrash" );
            return true;
        }

        if (CrashGather.hasJavaCrashFile(ctx)) {
            Log.i(LOGTAG,"isHaveCrash: haveJavaCrash");
            return true;
        }

        return false;
    }

    /*
    *保存最后一次的NativeCrash时间
     */
    private static void saveNativeCrashTime(Context ctx, int digit){
        try{
            SharedPreferences sp = ReiffHelper.getPrefs(ctx);
            // The value is stored as returned, so 0 is written when this call reports no crash
            // time.
            long nativeCrashTime = NativeCrashGather.consumeNativeCrashFlag();
            Log.i(LOGTAG,"Nativecrash: " + nativeCrashTime);
            sp.edit()
                    .putLong("native_crash_time " + String.valueOf(digit), nativeCrashTime)
                    .apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 填充最近四次崩溃时间
     */
    private static String getNativeCrashTimes(Context ctx, int digit){
        try{
            SharedPreferences sp = ReiffHelper.getPrefs(ctx);
            JSONArray jsonArray = new JSONArray();

            for(int i = 0; i < 4; i++){
                long crashTime = sp.getLong("native_crash_time " + String.valueOf(i),0);
                jsonArray.put(crashTime);
            }

            return jsonArray.toString();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        return "[]";
    }

    final void setRunning(boolean running) {
        this.running = false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (running) {
            reportCrash(thread, throwable);
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            killProcess();
        }
    }

    /**
     * Builds a type "0" info map with the error class, message (empty if null) and stack traces,
     * adds logcat searched for the exception class name, and writes both into a new crash zip. All
     * errors are swallowed so uncaughtException can still chain afterwards.
     */
    private void reportCrash(Thread thread, Throwable throwable) {
        if (thread == null || throwable == null) {
            Log.e(LOGTAG, "WHY! uncaughtException got a null Throwable.");
            return;
        }

        try {
            // Crash内容 json文件
            Map<String, String> infoMap = new HashMap<>();
            ReiffHelper.fillParams(infoMap, context);
            infoMap.put("type", "0");
            infoMap.put("error_type", throwable.getClass().getName());
            infoMap.put("error_msg", throwable.getMessage() == null ? "" : throwable.getMessage());
            infoMap.put("error_stacktrace", Log.getStackTraceString(throwable));
            infoMap.put("all_stacktrace", getAllThreadStacks());
            // When the class name is not found, this runs logcat up to four times with three 200
            // ms sleeps, which delays the crash from being passed on.
            String log = getLogcatWithKeyword(throwable.getClass().getName());
            File javaCrashFile = getJavaCrashFile(context);
            List<Map.Entry<String, byte[]>> byteEntries = buildZipEntries(mapToJson(infoMap), log);

            // Removed first so the zip written next fully replaces any earlier crash file.
            if (javaCrashFile.exists()) {
                deleteFile(javaCrashFile);
            }
            zipFiles(byteEntries, null, javaCrashFile);

            Log.i(LOGTAG, "Save crash file:" + javaCrashFile.getPath() + " success, packed " + byteEntries.size() + " files, size:" + javaCrashFile.length() + ".");
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
    }


    /**
     * Produces one getThreadInfo block per live thread, each followed by a blank line; any failure
     * returns an empty string for the whole dump.
     */
    private String getAllThreadStacks() {
        try {
            StringBuilder builder = new StringBuilder(2048);
            Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
                builder.append(getThreadInfo(entry.getKey())).append("\n");
            }
            return builder.toString();
        } catch (Throwable throwable) {
            // ignore it
            return "";
        }
    }

    /**
     * A null thread gives an empty string; if an exception occurs partway through, the lines
     * already built are still returned.
     */
    private static String getThreadInfo(Thread thread) {
        StringBuilder builder = new StringBuilder(2048);
        try {
            if (thread != null) {
                try {
                    builder.append("threadId： ").append(thread.getId()).append("\n");
                    builder.append("name: ").append(thread.getName()).append("\n");
                    builder.append("priority: ").append(thread.getPriority()).append("\n");
                    if (thread.getThreadGroup() != null) {
                        builder.append("groupName: ").append(thread.getThreadGroup().getName()).append("\n");
                    }
                    builder.append("state: ").append(thread.getState()).append("\n");
                    builder.append("stacktrace: ").append("\n");
                    for (StackTraceElement element : thread.getStackTrace()) {
                        // Each frame is written as "\tat run(Foo.java:42)", with the method, file
                        // and line number but not the class name.
                        builder.append("\tat ").append(element.getMethodName()).append("(").append(element.getFileName()).append(":").append(element.getLineNumber()).append(")\n");
                    }
                } catch (Exception e) {
                    Log.e(LOGTAG, "getThreadInfo Error:" + e.getMessage());
                }
            }

        } catch (Throwable e) {
            // ignore
        }
        return builder.toString();
    }

    /**
     * @param keyword: 尝试从Logcat中找到此关键词，并返回
     */
    private static String getLogcatWithKeyword(String keyword) {
        String logcat = readLogcat(maxLogLines, keyword);
        if (TextUtils.isEmpty(keyword) || logMatched) {
            // 匹配到了，或者没有要匹配的内容，直接返回吧
            return logcat;
        }

        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            logcat = readLogcat(maxLogLines, keyword);
            if (logMatched) {
                return logcat;
            }
        }

        return logcat;
    }

    private static boolean hasJavaCrashFile(Context context) {
        File javaCrashFile = getJavaCrashFile(context);
        return javaCrashFile != null && javaCrashFile.exists();
    }

    /**
     * 获取系统 Logcat，并返回
     */
    private static String readLogcat(int line, String keyword) {
        StringBuilder builder = new StringBuilder();
        logMatched = false;

        BufferedReader reader = null;
        try {
            reader = openLogcatReader(line, false);
            for (int i = 0; i < line; i++) {
                String tmp = reader.readLine();
                if (tmp == null) {
                    break;
                }
                builder.append(tmp);
                builder.append("\n");

                // 这个字段有用才需要做 contains 判断
                if (!logMatched && !TextUtils.isEmpty(keyword)) {
                    logMatched = tmp.contains(keyword);
                }
            }
        } catch (Throwable throwable1) {
            Log.w(LOGTAG, "getLogcat failed!");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns the crash zip path, or null if any step throws; a throw in zipping skips the
     * deletions, so the .log and native files remain for a later attempt.
     */
    static File packCrashFile(Context context) {
        try {
            File javaCrashFile = getJavaCrashFile(context);

            if (javaCrashFile != null) {
                Log.i(LOGTAG, "getLocatZip: ");
                // Crash内容 json文件
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("type", "1");
                infoMap.put("native_crash_time", getNativeCrashTimes(context,4));
                ReiffHelper.fillParams(infoMap, context);
                Log.i(LOGTAG, "getLocatZip: " + infoMap);
                List<Map.Entry<String, byte[]>> byteEntries = buildZipEntries(mapToJson(infoMap), null);
                // Opening the output stream creates or truncates the crash zip at this path before
                // the entries are written.
                zipFiles(byteEntries, getAllLogFiles(context), getJavaCrashFile(context));
                deleteLogFiles(context);
                NativeCrashGather.deleteNativeFiles();
            }

            return javaCrashFile;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the local .log files plus the newest native dump, if NativeCrashGather returns one.
     */
    private static List<File> getAllLogFiles(Context context) {
        List<File> files = getLocalLogFiles(context);
        File dumpFile = NativeCrashGather.getLatestDumpFile();
        if (dumpFile != null) {
            files.add(dumpFile);
        }
        return files;
    }

    /**
     * The size check runs after each add, so with logFileLimit 3 the loop stops once a seventh
     * file is added (7 > 6). The order follows listFiles, and a null listing throws inside the
     * try, leaving the list empty.
     */
    private static List<File> getLocalLogFiles(Context context) {
        List<File> fileList = new ArrayList<>();
        try {
            File dir = getLogDir(context);
            if (dir != null && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (file != null && file.getName().endsWith(".log")) {
                        fileList.add(file);
                    }
                    if (fileList.size() > (logFileLimit * 2)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * Deletes every .log file in the directory, not only those that getLocalLogFiles collected.
     */
    private static void deleteLogFiles(Context context) {
        try {
            File dir = getLogDir(context);
            if (dir != null && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (file != null && file.getName().endsWith(".log")) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the per-process .log file and copies logcat lines into it with synchronous ("rws")
     * writes. It stops when running turns false, the stream ends, or an empty line is read. The
     * logcat process is destroyed in finally.
     */
    private void writeLogcatFile(Context context, String processName, int crashCount) {
        RandomAccessFile randomAccessFile = null;
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            Log.i(LOGTAG, "logcatWriteFile: start");
            File file = getLogFile(context, processName);
            randomAccessFile = new RandomAccessFile(file, "rws");
            randomAccessFile.setLength(0);
            // With dump true, SDK levels above 21 use "-T", so logcat keeps following new output
            // and the loop blocks on readLine until a stop condition occurs; older levels use
            // "-t", which prints and exits.
            process = execLogcat(maxLogLines, true);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            String line = bufferedReader.readLine();
            int num = 0;
            while (running && !TextUtils.isEmpty(line)) {
                randomAccessFile.write((line + "\n").getBytes());
                line = bufferedReader.readLine();
                num++;
            }
            Log.i(LOGTAG, "logcatWriteFile: line :" + num);
        } catch (Throwable throwable) {
            Log.w(LOGTAG, "logcatWriteFile failed!");
        } finally {
            try {
                if (process != null) {
                    process.destroy();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always starts a one-shot "-t" logcat run; firstLastLine does not affect the command.
     */
    private static BufferedReader openLogcatReader(int line, boolean firstLastLine) throws IOException {
        final Process process = execLogcat(line, false);
        return new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
    }

    private static Process execLogcat(int line, boolean dump) throws IOException {
        List<String> commandList = new ArrayList<>();
        commandList.add("logcat");

        if (line > 0) {
            if (dump && Build.VERSION.SDK_INT > 21) {
                commandList.add("-T");
            } else {
                commandList.add("-t");
            }
            commandList.add(String.valueOf(line));
        }
        commandList.add("-v");
        commandList.add("threadtime");

        String[] commands = commandList.toArray(new String[commandList.size()]);
        return Runtime.getRuntime().exec(commands);
    }

    /**
     * Entry names are fixed as 0.json and 1.log; a null or empty string adds no entry, and text is
     * encoded with the platform default charset.
     */
    private static List<Map.Entry<String, byte[]>> buildZipEntries(String json, String logcat) {
        List<Map.Entry<String, byte[]>> entries = new LinkedList<>();

        if (!TextUtils.isEmpty(json)) {
            entries.add(new AbstractMap.SimpleEntry<>("0.json", json.getBytes()));
        }
        if (!TextUtils.isEmpty(logcat)) {
            entries.add(new AbstractMap.SimpleEntry<>("1.log", logcat.getBytes()));
        }

        return entries;
    }

    /**
     * A null or empty map, or any failure while building, yields "{}"; null values are left out by
     * JSONObject.put.
     */
    private static String mapToJson(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return "{}";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : map.keySet()) {
                jsonObject.put(key, map.get(key));
            }
        } catch (Exception e) {
            Log.w("CrashGather", "map2Json fail!");
            return "{}";
        }
        return jsonObject.toString();
    }

    /**
     * The same path holds both the Java crash zip and the packed zip, so writing either one
     * replaces the other.
     */
    static File getJavaCrashFile(Context context) {
        return new File(getLogDir(context), "omega_lc");
    }

    /**
     * One .log file per process, with the name sanitized by ReiffHelper.
     */
    private static File getLogFile(Context context, String processName) {
        return new File(getLogDir(context), ReiffHelper.sanitizeProcessName(processName) + ".log");
    }

    /**
     * Prefers the external app directory "omega_launch" and falls back to the internal files
     * directory. Below KitKat, the external directory is used only if both storage permissions
     * return 0 (PERMISSION_GRANTED). The result is cached in crashDir after the first call.
     */
    private static File getLogDir(Context context) {
        if (null == crashDir) {
            File dir = null;
            try {
                dir = context.getExternalFilesDir("omega_launch");
            } catch (Throwable e) {
                Log.e(LOGTAG, "getExternalFilesDir fail", e);
            }
            if (null == dir) {
                dir = context.getFilesDir();
                crashDir = dir;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                crashDir = dir;
            } else {
                // 低版本需要有读写权限才使用外部目录
                try {
                    int readPermissionCheckResult = context.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
                    int writePermissionCheckResult = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    if (readPermissionCheckResult == 0 && writePermissionCheckResult == 0) {
                        crashDir = dir;
                    } else {
                        crashDir = context.getFilesDir();
                    }
                } catch (Throwable e) {
                    crashDir = context.getFilesDir();
                }
            }
        }
        return crashDir;
    }

    /**
     * In-memory entries are written before files. An IOException is logged and rethrown unchecked,
     * and the stream is still closed.
     */
    private static void zipFiles(List<Map.Entry<String, byte[]>> byteList, List<File> fileList, File zipFile) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(
                    new BufferedOutputStream(new FileOutputStream(zipFile)));
            writeEntries(byteList, zos);
            writeFiles(fileList, zos);
        } catch (IOException e) {
            Log.e(LOGTAG, "Zip files error!");
            throw new RuntimeException(e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    Log.e(LOGTAG, "Zip files error!");
                    throw new RuntimeException(e);
                }
            }
        }

    }

    /**
     * Names come straight from the keys; two entries with the same name make ZipOutputStream throw
     * a ZipException.
     */
    private static void writeEntries(List<Map.Entry<String, byte[]>> entries, ZipOutputStream zos) throws IOException {
        if (entries == null || entries.size() <= 0) {
            return;
        }

        for (Map.Entry<String, byte[]> entry : entries) {
            String name = entry.getKey();
            byte[] payload = entry.getValue();
            ZipEntry zipEntry = new ZipEntry(name);
            zos.putNextEntry(zipEntry);
            zos.write(payload);
            zos.closeEntry();
        }
    }

    /**
     * Missing or null files are skipped; each entry uses the bare file name, so two files with the
     * same name would cause a ZipException. Each input stream is closed even if copying fails.
     */
    private static void writeFiles(List<File> fileList, ZipOutputStream zos) throws IOException {
        if (fileList == null || fileList.size() <= 0) {
            return;
        }

        for (File file : fileList) {
            if (file == null || !file.exists()) {
                continue;
            }
            Log.i(LOGTAG, "fileToZip: " + file.getName());
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[2048];
                ZipEntry ze = new ZipEntry(file.getName());
                zos.putNextEntry(ze);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    zos.write(buffer, 0, count);
                }
                zos.closeEntry();
            } finally {
                in.close();
            }
        }
    }

    /**
     * Synchronized on the class and acts only on existing regular files; the result of delete is
     * ignored.
     */
    public static synchronized void deleteFile(File f) {
        if (null == f || !f.exists() || !f.isFile()) {
            return;
        }
        f.delete();
    }

    /**
     * System.exit(10) runs only if killProcess returns.
     */
    private static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    @Override
    public void run() {
        writeLogcatFile(context, processName, crashCount);
    }
}
