/*
 * Package-private map from type string to component class. Every read and write locks the map
 * itself, so registration and lookup may run on different threads.
 */
package com.zenvinia.onecar.component.base;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 存储器
 *
 */
class ComponentPool {

    private final Map<String, Class> classes = new LinkedHashMap<>();   // use a linked hash map to preserve the order of elements

    final void register(final String type, Class clrClass) {
        // Entries with an empty type or a null class are silently dropped. Re-registering a type
        // replaces its class but keeps its original insertion position.
        if (!TextUtils.isEmpty(type) && clrClass != null) {
            synchronized (classes) {
                classes.put(type, clrClass);
            }
        }
    }

    final Class findClass(String type) {
        // Returns null for an empty type or an unregistered one.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        synchronized (classes) {
            return classes.get(type);
        }
    }
}
