package com.zenvinia.sdk.webview;

import com.didichuxing.omega.sdk.Omega;
import com.zenvinia.sdk.webview.tool.WebViewToolModel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for WebActivity's tracking helper: records that the page's tool / share panel was shown.
 */
public final class OmegaWebUtil {
    private OmegaWebUtil() {
    }

    public static void trackEntranceShow(List<WebViewToolModel> models, String url) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("url", url);
        StringBuilder names = new StringBuilder();
        if (models != null) {
            for (WebViewToolModel model : models) {
                if (names.length() > 0) names.append(',');
                names.append(model == null ? "" : model.name);
            }
        }
        attrs.put("channels", names.toString());
        Omega.trackEvent("web_entrance_show", attrs);
    }
}
