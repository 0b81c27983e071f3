package com.didi.onehybrid.resource;

import android.content.Context;
import android.webkit.CookieManager;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Cookies and cached bodies of the engine's own HTTP loads: cookies are shared with the web views
 * through the platform CookieManager, bodies are kept as files under the app's cache folder.
 */
public final class FusionCacheClient {

    public static final FusionCacheClient instance = new FusionCacheClient();

    private FusionCacheClient() {
    }

    /** The cookies the web views hold for this URL ("" when there are none). */
    public String getCookies(String url) {
        try {
            String cookies = CookieManager.getInstance().getCookie(url);
            return cookies == null ? "" : cookies;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Keeps the cookies that the response set, so pages loaded later send them. */
    public void saveHeaders(String url, Map<String, List<String>> headers) {
        if (url == null || headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && "Set-Cookie".equalsIgnoreCase(e.getKey()) && e.getValue() != null) {
                try {
                    CookieManager cm = CookieManager.getInstance();
                    for (String cookie : e.getValue()) {
                        cm.setCookie(url, cookie);
                    }
                } catch (RuntimeException ignored) {
                    return;
                }
            }
        }
    }

    /** Stores the loaded body under the URL's key in the engine's cache folder. */
    public void saveContent(String url, ByteArrayOutputStream buffer) {
        Context context = FusionEngine.getAppContext();
        String key = MD5Util.INSTANCE.md5(url);
        if (context == null || buffer == null || key == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "fusion_http_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            buffer.writeTo(out);
        } catch (IOException ignored) {
        }
    }
}
