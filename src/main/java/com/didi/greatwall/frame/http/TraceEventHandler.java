/*
 * Collects trace events in a capped in-memory queue, stamps each with the time and shared device
 * fields, and uploads them as one JSON array. An upload that fails is retried, then written to a
 * cache file that uploadTraces later reads back, deletes and sends again. initDeviceInfo should
 * run before addTrace, since traces added earlier lack the device fields. The retry counter is
 * static state shared by all uploads.
 */
package com.didi.greatwall.frame.http;

import android.content.Context;

import com.didi.greatwall.util.log.GLogger;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * trace上传统计
 */
public class TraceEventHandler {

    /**
     * Filled by initDeviceInfo and read by addTrace without any lock.
     */
    private static Map<String, Object> commonParams;

    /**
     * Guarded by synchronizing on the list itself.
     */
    private static List<Map<String, Object>> pendingTraces;

    private static GLogger logger = GLogger.create();

    /**
     * One retry counter shared by every upload; reset to 0 on success or once the retry limit is reached.
     */
    static int failureCount = 0;

    static {
        pendingTraces = new LinkedList<>();
        commonParams = new HashMap<>();
    }

    public static void initDeviceInfo(Context context) {
        commonParams.put("model", WsgSecInfo.f());
        commonParams.put("brand", WsgSecInfo.g());
        commonParams.put("sysVer", WsgSecInfo.h(context));
        commonParams.put("sdkVer", "2.0.8.13");
        commonParams.put("appVer", WsgSecInfo.e(context));
        commonParams.put("appPac", WsgSecInfo.c(context));
        commonParams.put("ddfp", SystemUtil.getIMEI());
    }

    public static void addTrace(Map<String, Object> trace) {
        // The caller's map is changed in place; common fields are applied after the time, so a
        // caller key matching one of them is overwritten.
        trace.put("time", System.currentTimeMillis());
        trace.putAll(commonParams);
        synchronized (pendingTraces) {
            // Trimming before adding removes only when more than 100 are held: at 100 the add
            // gives 101, and the next add trims back to 100 and adds, so the queue tops out at
            // 101.
            trimTraces();
            pendingTraces.add(trace);
        }
    }

    /**
     * 如果缓存的trace大于100条
     * 则删除最早的一条trace
     */
    private static void trimTraces() {
        int traceCount = pendingTraces.size();
        int maxTraceCount = 100;
        if (traceCount > maxTraceCount) {
            pendingTraces.remove(0);
        }
    }

    private static void clearTraces() {
        synchronized (pendingTraces) {
            pendingTraces.clear();
        }
    }

    public static void uploadTraces(final Context context) {
        File dir = context.getCacheDir();
        File file = new File(dir, "great_wall_trace.data");
        //如果不存在缓存的trace文件，不做下一步操作
        if (!file.exists()) {
            logger.warn("trace not exist ,file = " + file.getAbsolutePath());
            return;
        }
        logger.debug("upload trace file = " + file.getAbsolutePath());
        BufferedReader reader = null;
        // Stays -1 if reading fails, so the finally block deletes the file in that case too.
        int traceLength = -1;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String traceData = "";
            String tmpStr;
            while ((tmpStr = reader.readLine()) != null) {
                traceData += tmpStr;
            }
            // Deleted right after reading, before the upload; the lines are joined with no
            // separator, so line breaks in the file are dropped.
            file.delete();
            traceLength = traceData.trim().length();
            // Trimmed content of 5 characters or fewer, such as "[]", is not uploaded.
            if (traceLength > 5) {
                uploadTraceData(context, traceData);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (traceLength <= 5) {
                file.delete();
            }
        }
    }

    private static void uploadTraceData(Context context, String data) {
        // With an empty queue, flushTraces passes "[]", which this guard stops.
        if (data == null || data.trim().length() <= 5) {
            return;
        }
        GreatWallHttp.GreatWallRequest request = new RpcServiceFactory(context)
                .a(GreatWallHttp.GreatWallRequest.class, GreatWallHttp.a);
        final Context currentContext = context;
        final String requestContent = data;
        logger.debug("upload trace str = " + data);
        request.traceEvent(data, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String value) {

                logger.debug("trace success,value = " + value);
                try {
                    JSONObject response = new JSONObject(value);
                    int apiCode = response.optInt("apiCode");
                    JSONObject data = response.optJSONObject("data");
                    // Success needs apiCode 200 and a data object whose code is 100000; any other
                    // reply, or unparsable JSON, goes to retry.
                    if (apiCode != 200 || data == null || data.optInt("code") != 100000) {
                        retry(requestContent);
                    } else {
                        failureCount = 0;
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    retry(requestContent);
                }
            }

            @Override
            public void onFailure(IOException e) {
                logger.warn("trace fail,exception = " + (e == null? "" : e.getMessage()));
                retry(requestContent);
            }

            private void retry(String content) {
                // 失败时重试 仅重试3次
                if (failureCount++ < 3) {
                    uploadTraceData(currentContext ,content);
                } else {
                    failureCount = 0;
                    saveFailedTraceData(currentContext, content);
                }
            }
        });
    }

    private static void saveFailedTraceData(Context context, String traceData) {
        if (traceData == null || traceData.isEmpty()) {
            return;
        }
        String path = "great_wall_trace.data";
        File dir = context.getCacheDir();
        File file = new File(dir, path);
        FileWriter writer = null;
        try {
            // Without append mode this replaces any earlier cache file, so only the latest failed
            // payload is kept.
            writer = new FileWriter(file);
            writer.write(traceData, 0, traceData.length());
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void flushTraces(Context context) {
        List<Map<String, Object>> traces;
        synchronized (pendingTraces) {
            // Copying and clearing under one lock means a trace added meanwhile is either in this
            // batch or left for the next.
            traces = new ArrayList<>(pendingTraces);
            clearTraces();
        }
        Gson gson = new Gson();
        String data = gson.toJson(traces);
        uploadTraceData(context,data);
    }
}
