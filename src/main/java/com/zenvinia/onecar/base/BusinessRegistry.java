/*
 * Stores business configuration entries and answers lookups by business name or by numeric id. Two
 * tables are kept, primary and fallback; each lookup reads primary when it holds the key and
 * otherwise reads fallback. A miss in both yields the shared Entry.EMPTY, so the public getters
 * return -1 or empty strings instead of failing on a missing entry.
 */
package com.zenvinia.onecar.base;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class BusinessRegistry {
    private static BizConfArray primaryConfigs = new BizConfArray();
    private static BizConfArray fallbackConfigs = new BizConfArray();
    static {
        // Registers id 430 under the name and alias king_flower; it passes the validity check
        // because the name is non-empty and the id is positive.
        primaryConfigs.add(new Entry(430, "king_flower", "king_flower", "YOUR-BIZ-SECRET-PLACEHOLDER"));
    }


    /**
     * Keeps every added entry in both a name map and an id SparseArray; adding a second entry with
     * the same name replaces it by name, but the old entry stays reachable by its own id.
     */
    private static final class BizConfArray {
        private Map<String, Entry> nameMap;
        private SparseArray<Entry> idMap;

        BizConfArray() {
            nameMap = new HashMap<>();
            idMap = new SparseArray<>();
        }

        public final void add(Entry bizConf) {
            // Null entries, and entries with an empty name or an id of zero or less, are dropped
            // without notice, so EMPTY can never be stored.
            if (bizConf == null || bizConf.isInvalid()) {
                return;
            }
            nameMap.put(bizConf.name, bizConf);
            idMap.put(bizConf.id, bizConf);
        }

        public final Entry getByName(String bizName) {
            return nameMap.get(bizName);
        }

        public final Entry getById(int bizId) {
            return idMap.get(bizId);
        }

        public final boolean hasName(String bizName) {
            return nameMap.containsKey(bizName);
        }

        public final boolean hasId(int bizId) {
            return idMap.indexOfKey(bizId) >= 0;
        }
    }

    @NonNull
    private static Entry findByName(String bizName) {
        Entry entry;

        if (primaryConfigs.hasName(bizName)) {
            entry = primaryConfigs.getByName(bizName);
        } else {
            entry = fallbackConfigs.getByName(bizName);
        }

        if (entry != null) {
            return entry;
        }
        return Entry.EMPTY;
    }

    @NonNull
    private static Entry findById(int bizId) {
        Entry entry;

        if (primaryConfigs.hasId(bizId)) {
            entry = primaryConfigs.getById(bizId);
        } else {
            entry = fallbackConfigs.getById(bizId);
        }

        if (entry != null) {
            return entry;
        }

        return Entry.EMPTY;
    }

    public static String getAlias(String bizName) {
        return findByName(bizName).alias;
    }

    public static int getId(String bizName) {
        return findByName(bizName).id;
    }

    public static String getSecret(String bizName) {
        return findByName(bizName).secret;
    }

    public static String getName(int bizId) {
        return findById(bizId).name;
    }

    public static String getSecretById(int bizId) {
        return findById(bizId).secret;
    }

    public static final class Entry {
        public int id;
        public String name;
        public String alias;
        public String secret;

        /**
         * One shared instance is returned for every miss, so changing its public fields would
         * change what all later misses return.
         */
        public static final Entry EMPTY = new Entry(-1, "", "", "");

        public Entry(int id, String name, String alias, String secret) {
            this.id = id;
            this.name = name;
            this.alias = alias;
            this.secret = secret;
        }

        public final boolean isInvalid() {
            return TextUtils.isEmpty(name) || id <= 0;
        }
    }
}
