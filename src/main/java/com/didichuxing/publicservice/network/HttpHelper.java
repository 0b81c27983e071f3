package com.didichuxing.publicservice.network;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Result and callback types of the resource service's requests, and a plain GET for tracking links. */
public final class HttpHelper {
    private HttpHelper() {
    }

    /** Answer of a resource request. */
    public interface RequestCallBack {
        void onSuccess(HttpResult result);

        void onFail();

        default void onFailure() {
            onFail();
        }
    }

    /** A response body: parsed JSON when it was JSON, else the raw text. */
    public static class HttpResult {
        private final JSONObject json;
        private final String originJson;

        public HttpResult(JSONObject json) {
            this.json = json;
            this.originJson = json == null ? null : json.toString();
        }

        public HttpResult(String raw) {
            this.json = null;
            this.originJson = raw;
        }

        public JSONObject getJson() {
            return json;
        }

        public String getOriginJson() {
            return originJson;
        }

        @Override
        public String toString() {
            return String.valueOf(originJson);
        }
    }

    /**
     * GETs url (with params appended) on a pool thread and drops the answer; used for exposure
     * and click tracking links. retries extra attempts are made when the request fails.
     */
    public static void get(final String url, final Map<String, String> params, final boolean followRedirects, final int retries) {
        if (url == null || url.isEmpty()) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder full = new StringBuilder(url);
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        full.append(full.indexOf("?") < 0 ? '?' : '&');
                        try {
                            full.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                        } catch (Exception ignored) {
                        }
                    }
                }
                for (int i = 0; i <= Math.max(0, retries); i++) {
                    HttpURLConnection c = null;
                    try {
                        c = (HttpURLConnection) new URL(full.toString()).openConnection();
                        c.setInstanceFollowRedirects(followRedirects);
                        c.setConnectTimeout(5000);
                        c.setReadTimeout(5000);
                        int code = c.getResponseCode();
                        if (code < 500) {
                            return;
                        }
                    } catch (Exception ignored) {
                    } finally {
                        if (c != null) {
                            c.disconnect();
                        }
                    }
                }
            }
        });
    }
}
