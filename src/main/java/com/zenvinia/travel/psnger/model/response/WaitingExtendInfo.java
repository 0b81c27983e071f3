/*
 * Turns a JSON array of {key, value} entries into a map from each key to a list of items, where
 * each value element becomes an item holding a title, subtitle, url and button text. parse walks
 * the outer array in order, parses each entry's value array element by element through the nested
 * item's parse, and stores the finished list under the entry's key.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.LogUtil;
import com.zenvinia.travel.psnger.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingExtendInfo extends BaseObject {
    /**
     * Constant for one possible map key; parse gives it no special handling, so callers look it up
     * in waitingExtendMap themselves.
     */
    public static final String KEY_USER_EDUCATION_GUIDE = "new_user_education_guidance";
    /**
     * Created once per instance and not cleared by parse, so a second parse keeps earlier keys,
     * and a repeated key replaces the earlier list.
     */
    public Map<String, List<WaitingExtendItem>> waitingExtendMap = new HashMap<>();

    public void parse(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // A null entry, blank key or missing or empty value array returns from the whole
            // method, not just this entry: later entries stay unread and the log line is skipped.
            // Example: entries [A, null, B] leave only A in the map.
            if (item == null) {
                return;
            }
            String key = item.optString("key");
            if (TextUtil.isEmpty(key)) {
                return;
            }
            JSONArray array = item.optJSONArray("value");
            if (array == null || array.length() <= 0) {
                return;
            }
            List<WaitingExtendItem> items = new ArrayList<>(array.length());
            for (int index = 0; index < array.length(); index++) {
                WaitingExtendItem model = new WaitingExtendItem();
                // optJSONObject gives null for a non-object element; the item's parse then returns
                // at once, so an item with null fields is still added and the list keeps the
                // array's length.
                model.parse(array.optJSONObject(index));
                items.add(model);
            }
            waitingExtendMap.put(key, items);
        }
        // Reached only when every entry was accepted.
        LogUtil.logInfoToFile("WaitingExtendInfo > " + waitingExtendMap.toString());
    }

    @Override
    public String toString() {
        return "WaitingExtendInfo{" +
                "waitingExtendMap=" + waitingExtendMap +
                '}';
    }

    public static class WaitingExtendItem extends BaseObject {
        public String title;
        public String subTitle;
        public String url;
        public String buttonText;

        @Override
        protected void parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("sub_title");
            url = jsonObject.optString("url");
            buttonText = jsonObject.optString("button_text");
        }

        @Override
        public String toString() {
            return "WaitingExtendItem{" +
                    "title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", url='" + url + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    '}';
        }
    }
}
