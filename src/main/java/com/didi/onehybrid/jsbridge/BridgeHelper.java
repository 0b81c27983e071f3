package com.didi.onehybrid.jsbridge;

import android.net.Uri;

import com.didi.onehybrid.api.core.IWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reading bridge calls sent as urls, and loading the bridge's page script. */
public final class BridgeHelper {
    private BridgeHelper() {
    }

    /**
     * Reads a call url {@code scheme://host/<module>/<method>?arguments=[...]&callbackId=...} (the
     * JSON form {"module","method",...} is read too).
     */
    public static InvokeMessage parseInvokeMessage(String url) {
        if (url == null) {
            return new InvokeMessage();
        }
        String s = url.trim();
        if (s.startsWith("{")) {
            try {
                return InvokeMessage.fromJson(new JSONObject(s));
            } catch (JSONException e) {
                return new InvokeMessage();
            }
        }
        InvokeMessage m = new InvokeMessage();
        Uri uri = Uri.parse(s);
        java.util.List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 2) {
            m.moduleName = segments.get(segments.size() - 2);
            m.functionName = segments.get(segments.size() - 1);
        }
        String args = uri.getQueryParameter("arguments");
        if (args != null) {
            try {
                m.args = new JSONArray(args);
            } catch (JSONException ignored) {
                m.args = new JSONArray();
            }
        }
        String cb = uri.getQueryParameter("callbackId");
        m.callbackId = cb == null ? "" : cb;
        return m;
    }

    /** Runs a script from the app's assets in the page (nothing when the asset is missing). */
    public static void webViewLoadLocalJs(IWebView view, String assetPath) {
        if (view == null || assetPath == null) {
            return;
        }
        try (InputStream in = view.getView().getContext().getAssets().open(assetPath)) {
            byte[] bytes = new byte[in.available()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            view.evaluateJavascript(new String(bytes, 0, n, StandardCharsets.UTF_8), null);
        } catch (Exception ignored) {
            // no such asset: the page keeps running without it
        }
    }
}
