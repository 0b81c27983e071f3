/*
 * Configures the keyword filter that KeywordFilterInterceptor applies to network traffic. init
 * loads the native library, subscribes to Apollo toggle changes and cache loads, and applies the
 * config once. Each later event re-runs reloadConfig, which sets the keywords and callback on the
 * interceptor and swaps the whitelist. The callback uses that whitelist to decide which requests
 * are filtered, and it reports each replacement as a tracked event.
 */
package com.zenvinia.sdk.filter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.wordsfilter.http.KeywordFilterInterceptor;
import com.didi.sdk.wordsfilter.http.KeywordInterceptCallback;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvinia.sdk.util.KFOmegaHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WordsFilterManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static WordsFilterManager instance = new WordsFilterManager();
    private Logger logger = LoggerFactory.getLogger("WordsFilterManager");
    /**
     * Replaced whole by reloadConfig; null or empty means no URL is exempt.
     */
    private ArrayList<WhiteUrl> whiteUrls;
    private KeywordInterceptCallback interceptCallback = new KeywordInterceptCallback() {
        @Override
        public final boolean shouldIntercept(HttpRpcRequest httpRpcRequest) {
            String url = httpRpcRequest.getUrl();
            // Only URLs missing from the whitelist are filtered, so with no whitelist every
            // request is.
            return !isInWhiteList(url);
        }

        @Override
        public final void onIntercept(HttpRpcRequest httpRpcRequest, String fromWord, String toWord) {
            // The trace id, the matched word and the request URL go to the log and into the
            // kf_keyword_match_te event, so each replacement can be traced to its request.
            String traceId = httpRpcRequest.getHeader("didi-header-rid");
            String url = httpRpcRequest.getUrl();
            logger.info("onReplace: " + " traceId:" + traceId + ", " + fromWord + " => " + toWord + ", url: " + url);
            HashMap<String, Object> map = new HashMap<>();
            map.put("keyword", fromWord);
            map.put("trace_id", traceId);
            map.put("source", url);
            KFOmegaHelper.trackEvent("kf_keyword_match_te", map);

        }
    };

    public static WordsFilterManager getInstance() {
        return instance;
    }

    public final void init(Context context) {
        logger.info("init");

        ReLinker.loadLibrary(context, "wordcatcher");
        Apollo.addToggleStateChangeListener((OnToggleStateChangeListener) () -> WordsFilterManager.this.onToggleStateChanged());
        Apollo.addCacheLoadedListener((OnCacheLoadedListener) () -> WordsFilterManager.this.onCacheLoaded());

        // Applied at once so the filter has a config even if Apollo never fires a callback.
        reloadConfig();
    }

    private void onToggleStateChanged() {
        logger.info("Apollo onStateChanged");
        reloadConfig();
    }

    private void onCacheLoaded() {
        logger.info("Apollo onCacheLoaded");
        reloadConfig();
    }

    private void reloadConfig() {
        IToggle toggle = Apollo.getToggle("keyword_intercept_config");
        boolean allow = toggle.allow();
        logger.info("Apollo allow: " + allow);
        if (allow) {
            // When the toggle is allowed, force_close equal to 1 clears the keywords and drops the
            // callback; any other value, including the default 0, reads the keywords parameter.
            int forceClose = toggle.getExperiment().getParam("force_close", 0);
            logger.info("forceClose: " + forceClose);
            if (forceClose == 1) {
                KeywordFilterInterceptor.setKeywords(new String[]{}, null);

            } else {
                String keywordStr = toggle.getExperiment().getParam("keywords", "");
                logger.info("keywordStr: " + keywordStr);
                String[] keywords = new String[0];
                // Splitting happens only for a non-empty string; for example "a,b" becomes two
                // keywords, and a missing parameter becomes zero keywords.
                if (!TextUtils.isEmpty(keywordStr)) {
                    keywords = keywordStr.split(",");
                }
                KeywordFilterInterceptor.setKeywords(keywords, interceptCallback);
            }

        } else {
            String[] keywords = DefaultConfig.defaultKeywords();
            KeywordFilterInterceptor.setKeywords(keywords, interceptCallback);
        }

        // The whitelist follows the same switch. An allowed toggle reads host_whitelist as a JSON
        // array such as [{"host":"map-api.rideapp.example"}], while a disallowed one falls back to
        // the built-in list.
        if (allow) {
            String hostWhitelist = toggle.getExperiment().getParam("host_whitelist", "");
            ArrayList<WhiteUrl> urls = null;
            if (!TextUtils.isEmpty(hostWhitelist)) {
                try {
                    urls = new Gson().fromJson(hostWhitelist, new TypeToken<ArrayList<WhiteUrl>>() {
                    }.getType());
                } catch (Exception e) {
                    // a malformed whitelist leaves the list unset
                }
            }
            // An empty parameter or a parse failure stores null, so no URL is whitelisted until
            // the next reload.
            whiteUrls = urls;
        } else {
            whiteUrls = DefaultConfig.defaultWhiteUrls();
        }


    }

    private boolean isInWhiteList(String url) {
        // The field is read into a local once, so the loop sees a single list even if reloadConfig
        // replaces the field meanwhile.
        ArrayList<WhiteUrl> whiteUrls = this.whiteUrls;
        if (whiteUrls == null) {
            return false;
        }
        if (whiteUrls.isEmpty()) {
            return false;
        }
        for (WhiteUrl whiteUrl : whiteUrls) {
            if (matchesWhiteUrl(url, whiteUrl)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesWhiteUrl(String url, WhiteUrl whiteUrl) {
        if (url == null || whiteUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String urlHost = uri.getHost();
        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }
        // Hosts must be equal ignoring case, not merely similar; a null configured host never
        // matches.
        if (!urlHost.equalsIgnoreCase(whiteUrl.host)) {
            return false;
        }
        String urlPath = uri.getPath();
        // The comparison uses the URI path without the query, so .../pOrderDetail?x=1 matches an
        // entry for /gulfstream/passenger/v2/core/pOrderDetail, but the same path with a trailing
        // slash does not.
        if (TextUtils.isEmpty(whiteUrl.path)) {
            return true;
        } else return whiteUrl.path.equalsIgnoreCase(urlPath);
    }
}
