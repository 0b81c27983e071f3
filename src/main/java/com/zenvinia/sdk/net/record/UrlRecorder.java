/*
 * Records outgoing HTTP RPC requests as analytics events. recordRequest first drops any URL whose
 * scheme, host, port and path are in the ignore list. It then sends POST requests to
 * recordPostRequest and GET requests to recordGetRequest, and records no other method. Each path
 * turns its parameters into a JSON string and passes it to trackUrl, which adds a fresh trace id
 * and sends one event. A POST whose URL also has a query string yields two events, one labelled
 * POST and one labelled GET. All exceptions stop at recordRequest, so a failure in recording never
 * reaches the caller.
 */
package com.zenvinia.sdk.net.record;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.util.IdGenrator;
import com.zenvinia.sdk.sidebar.util.GSonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UrlRecorder {

    /**
     * Entries are matched against URLs after getUrlWithoutQuery, so they must hold no query string
     * and no fragment.
     */
    private static List<String> ignoredUrls = new ArrayList<>();

    public static void recordRequest(HttpRpcRequest request, long consumingTime) {
        if (request == null) {
            return;
        }
        HttpMethod method = request.getMethod();
        try {
            // A malformed URL makes getUrlWithoutQuery throw here, and the catch below then skips
            // the request without recording it.
            if (isIgnored(request.getUrl())) {
                return;
            }
            if ("POST".equals(method.name())) {
                recordPostRequest(request, consumingTime);
            } else if ("GET".equals(method.name())) {
                recordGetRequest(request, consumingTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void recordGetRequest(HttpRpcRequest request, long duration) throws MalformedURLException {
        String url = request.getUrl();
        Map<String, String> params = getQueryParams(url);
        if (params == null) {
            return;
        }
        String paramsStr = GSonUtil.toJson(params);
        trackUrl(getUrlWithoutQuery(url), "GET", 0, duration, paramsStr);
    }

    private static void recordPostRequest(HttpRpcRequest request, long duration)
            throws IOException, JSONException {
        HttpEntity entity = request.getEntity();
        // readStream reads the body to its end and closes the stream. readLine strips line breaks,
        // so a body that spans several lines is recorded as one joined line.
        String content = readStream(entity.getContent());
        String params;
        final String contentType = "x-www-form-urlencoded";
        // Form bodies that contain '=' become a key/value map. Any other body is JSON-encoded as a
        // single string value.
        if (contentType.equals(entity.getContentType().getSubtype()) && content.contains("=")) {
            params = GSonUtil.toJson(parseQuery(content));
        } else {
            params = GSonUtil.toJson(content);
        }
        trackUrl(getUrlWithoutQuery(request.getUrl()), "POST", 0, duration, params);

        // The query parameters of a POST URL are recorded again as a separate GET-labelled event
        // with the same duration.
        if (request.getUrl().contains("?")) {
            recordGetRequest(request, duration);
        }
    }

    private static Map<String, String> getQueryParams(String url) throws MalformedURLException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URL uri = new URL(url);
        return parseQuery(uri.getQuery());
    }

    /**
     * The text is split on '&' and then on '='. Pieces with no non-empty value are dropped, and a
     * later duplicate key overwrites an earlier one. No URL decoding is done. For "a=1&b=&c&a=2"
     * the map holds only a→2.
     */
    private static Map<String, String> parseQuery(String queryStr) {
        if (TextUtil.a(queryStr)) {
            return null;
        }
        String[] arr = queryStr.split("&");
        // String.split never returns null or an empty array, so for non-empty input a map
        // (possibly empty) is always returned.
        if (arr != null && arr.length > 0) {
            Map<String, String> map = new HashMap<>();
            for (String item : arr) {
                String[] keyValue = item.split("=");
                if (keyValue != null && keyValue.length > 1) {
                    map.put(keyValue[0], keyValue[1]);
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Decodes with the platform default charset. On an IOException the text read so far is
     * returned. The stream is closed in every case.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private static String getUrlWithoutQuery(String url) throws MalformedURLException {
        URL uri = new URL(url);
        return new URL(uri.getProtocol(), uri.getHost(), uri.getPort(), uri.getPath()).toString();
    }

    private static void trackUrl(String url, String method, int source, long duration, String params) {
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        data.put("consumingTime", duration);
        // Each event gets its own trace id, so the two events of a POST with a query string do not
        // share one.
        data.put("traceId", IdGenrator.generateId());
        data.put("method", method);
        data.put("source", 0);
        data.put("params", params);
        OmegaSDK.trackEvent("one_url_recorfer", data);
    }

    private static boolean isIgnored(String url) throws MalformedURLException {
        return ignoredUrls.contains(getUrlWithoutQuery(url));
    }
}
