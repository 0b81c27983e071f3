package com.didichuxing.dfbasesdk.logupload2;

import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the security SDKs' log records: each record is posted as JSON to the reporter's URL on
 * one background thread; records made while no URL is set wait until one is and are sent then,
 * or when the SDK exits.
 */
public class LogReporter2 {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private volatile String url;
    private volatile String intelligentReportUrl;
    private final List<JSONObject> pending = new ArrayList<>();

    public LogReporter2(String url) {
        this.url = url;
    }

    /** A reporter for url that reports data at once (when it is not empty). */
    public LogReporter2(String url, Map<String, Object> data) {
        this(url);
        if (data != null && !data.isEmpty()) {
            a(data);
        }
    }

    /** Registers url with the public key its records are encrypted with ("" = plain records). */
    public static void init(String url, String publicKey) {
        LogEncryptHelper.setEncrypt(url, publicKey != null && !publicKey.isEmpty());
    }

    public static void a(String url, String publicKey) {
        init(url, publicKey);
    }

    /** host + path of url, without scheme and query. */
    public static String getHostAndPath(String url) {
        if (url == null) {
            return "";
        }
        try {
            URL u = new URL(url);
            return u.getHost() + u.getPath();
        } catch (Exception e) {
            int q = url.indexOf('?');
            return q < 0 ? url : url.substring(0, q);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        flush();
    }

    public void a(String url) {
        setUrl(url);
    }

    public void setFullUrl(String url) {
        setUrl(url);
    }

    public void setIntelligentReportUrl(String url) {
        this.intelligentReportUrl = url;
    }

    public String getIntelligentReportUrl() {
        return intelligentReportUrl;
    }

    public void setEncrypt(String url, boolean encrypt) {
        LogEncryptHelper.setEncrypt(url, encrypt);
    }

    /** Reports one record. */
    public void a(Map<String, Object> record) {
        if (record == null) {
            return;
        }
        synchronized (pending) {
            pending.add(new JSONObject(record));
        }
        flush();
    }

    public void report(Map<String, Object> record) {
        a(record);
    }

    public void a(LogReportParams params) {
        if (params != null) {
            a(params.toMap());
        }
    }

    public void report(LogReportParams params) {
        a(params);
    }

    /**
     * Reports a bean as the JSON record of its fields.
     */
    public void log(Object bean) {
        log(bean, null, null);
    }

    /**
     * Reports a bean; a non-empty ex is sent as its "ex" field and extra's entries are added.
     */
    public void log(Object bean, String ex, Map<String, Object> extra) {
        if (bean == null) {
            return;
        }
        Map<String, Object> record = GsonUtils.gson.fromJson(GsonUtils.gson.toJson(bean),
                new TypeToken<Map<String, Object>>() {}.getType());
        if (ex != null && !ex.isEmpty()) {
            record.put("ex", ex);
        }
        if (extra != null) {
            record.putAll(extra);
        }
        a(record);
    }

    /** Sends what is still waiting. */
    public void onSdkExit() {
        flush();
    }

    private void flush() {
        final String target = url;
        if (target == null || target.isEmpty()) {
            return;
        }
        final List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                for (JSONObject record : batch) {
                    post(target, record.toString());
                }
            }
        });
    }

    private static void post(String target, String body) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(target).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            c.getResponseCode();
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
