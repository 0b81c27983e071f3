package com.zenvinia.sdk.sidebar.web.helper;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The type parameter is bounded to BaseObject.
 */
public class JSONHelper<T extends BaseObject> {

    /**
     * Reads every element of the array as a string, in order; a missing array gives an empty list.
     */
    public static ArrayList<String> parseJSONArrayString(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
