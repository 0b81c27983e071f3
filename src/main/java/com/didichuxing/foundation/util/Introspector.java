package com.didichuxing.foundation.util;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads a bean's fields into a map (name from {@code @SerializedName} when present). */
public final class Introspector {

    private Introspector() {
    }

    /** The object's own declared fields. */
    public static Map<String, Object> toMap(Object bean) {
        return toMap(bean, false);
    }

    /**
     * Non-static, non-transient fields of the object; with {@code inherited} also those of its
     * superclasses. Null values are left out.
     */
    public static Map<String, Object> toMap(Object bean, boolean inherited) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (bean == null) {
            return map;
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = inherited ? c.getSuperclass() : null) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(bean);
                    if (value == null) {
                        continue;
                    }
                    SerializedName sn = f.getAnnotation(SerializedName.class);
                    String name = sn != null ? sn.value() : f.getName();
                    if (!map.containsKey(name)) {
                        map.put(name, value);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return map;
    }
}
