package com.fennevex.pay.pay.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads fields out of the fin-pay JSON strings.
 */
public class JsonUtil {

    /**
     * The card id in a selected pay detail, a JSON array of detail objects such as
     * [{"detail_type":..,"card_id":"c1"},{"detail_type":"2","unique_id":"u9"}]: the first non-empty
     * "card_id", or null when there is none or the text is not such an array.
     */
    public static String parseCardId(String selectedDetail) {
        if (TextUtils.isEmpty(selectedDetail)) {
            return null;
        }
        try {
            JSONArray details = new JSONArray(selectedDetail);
            for (int i = 0; i < details.length(); i++) {
                JSONObject detail = details.optJSONObject(i);
                if (detail != null) {
                    String cardId = detail.optString("card_id");
                    if (!TextUtils.isEmpty(cardId)) {
                        return cardId;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
