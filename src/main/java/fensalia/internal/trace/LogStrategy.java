/*
 * Decides per request URL whether a network log is sampled. loadConfig rebuilds the list of URL
 * items from the "l" array, and shouldSample matches a URL without its query against those items,
 * then draws a random number against the matched item's rate. While enabled is false, shouldSample
 * answers false without looking at the items.
 */
package fensalia.internal.trace;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据URL的网络日志采集策略及采样率
 */
 public class LogStrategy {
    public static class URLItem {
        public String url;
        /**
         * The url is stored without a scheme. sampleRate is compared with a uniform float in [0,
         * 1), so 1.0 always samples and 0 or less never does.
         */
        public float sampleRate;
    }

    public boolean enabled;
    public final ArrayList<URLItem> urlItems = new ArrayList<>();

    public static LogStrategy getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static final LogStrategy instance = new LogStrategy();
    }

    public final boolean shouldSample(String url) {
        boolean sampled = false;
        if (!this.enabled) {
            return false;
        }
        // Code point 63 is '?', so everything from the query separator on is dropped before
        // matching.
        int indexOf = url.indexOf(63);
        if (indexOf >= 0) {
            url = url.substring(0, indexOf);
        }
        Iterator<URLItem> iterator = this.urlItems.iterator();
        while (iterator.hasNext()) {
            URLItem item = iterator.next();
            String itemUrl = item.url;
            // Items with an empty url are skipped. An empty request url, such as "?a=1" cut down
            // to "", matches nothing.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(itemUrl)) {
                StringBuilder sb = new StringBuilder();
                sb.append("https://");
                sb.append(itemUrl);
                if (!url.equals(sb.toString())) {
                    StringBuilder httpSb = new StringBuilder();
                    httpSb.append("http://");
                    httpSb.append(itemUrl);
                    if (!url.equals(httpSb.toString())) {
                        continue;
                    }
                }
                Random random = new Random();
                float sampleRate = item.sampleRate;
                if (random.nextFloat() < sampleRate) {
                    sampled = true;
                }
                break;
            }
        }
        return sampled;
    }

    /**
     * A missing or non-array "l" leaves the current items as they are; otherwise the list is
     * cleared and rebuilt. Example: ["a.com/x,0.5", "b.com", "c.com,abc"] yields a.com/x at 0.5
     * and b.com at 1.0, and c.com is dropped because its rate does not parse.
     */
    public final void loadConfig(JSONObject json) {
        JSONArray optJSONArray = json.optJSONArray("l");
        if (optJSONArray != null) {
            ArrayList<URLItem> arrayList = this.urlItems;
            arrayList.clear();
            for (int i = 0; i < optJSONArray.length(); i++) {
                String optString = optJSONArray.optString(i);
                if (!TextUtils.isEmpty(optString)) {
                    // Only the first two parts are used, so "a.com,0.5,9" keeps 0.5. "a.com,"
                    // splits into one part because split removes trailing empty strings, so it
                    // becomes the bare url "a.com," with rate 1.0.
                    String[] split = optString.split(",");
                    URLItem item = null;
                    if (split.length > 1) {
                        String itemUrl = split[0];
                        try {
                            float parseFloat = Float.parseFloat(split[1]);
                            URLItem parsedItem = new URLItem();
                            parsedItem.url = itemUrl;
                            parsedItem.sampleRate = parseFloat;
                            item = parsedItem;
                        } catch (NumberFormatException e) {
                        }
                    } else {
                        URLItem defaultItem = new URLItem();
                        defaultItem.url = optString;
                        defaultItem.sampleRate = 1.0f;
                        item = defaultItem;
                    }
                    if (item != null) {
                        arrayList.add(item);
                    }
                }
            }
        }
    }
}
