package com.didi.payment.base.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class IntentUtil {

    /** The extras of a page's result intent as a map; null when there is no intent or no extras. */
    public static Map<String, Object> getResultData(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        for (String key : extras.keySet()) {
            result.put(key, extras.get(key));
        }
        return result;
    }
}
