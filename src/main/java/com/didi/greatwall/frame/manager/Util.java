/*
 * Copies one loosely typed value into a Bundle under a key, choosing the setter from the value's
 * runtime type. ComponentStack uses it to turn server compParams entries into a component's
 * Bundle.
 */
package com.didi.greatwall.frame.manager;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Util {

    /**
     * 根据类型放入bundle中
     */
    public static void putValue(Bundle bundle, String key, Object value){
        // Checks run in order, so String, Integer, Boolean and Float get their typed setters
        // before the broader Serializable check. A Long or Double falls to putSerializable, and
        // null reaches the last branch and is stored as the string null.
        if (value instanceof String) {
            bundle.putString(key, ((String) value));
        } else if (value instanceof ArrayList) {
            bundle.putStringArrayList(key, (ArrayList<String>) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, Integer.parseInt(value.toString()));
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (value instanceof Float) {
            bundle.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else {
            // 默认为字符串类型的
            bundle.putString(key, String.valueOf(value));
        }
    }
}
