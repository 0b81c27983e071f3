package com.zenvinia.onecar.lorretro.utils;

import java.util.Map;

public class MapUtil {
    /**
     * 比较两个Map中的内容是否相同
     * @param map1 比较的第一个map，为null时返回false
     * @param map2 比较的第二个map，为null时返回false
     * @return 内容相同返回true
     */
    public static boolean equals(Map map1, Map map2) {
        if (map1 == null || map2 == null) {
            return false;
        }

        // Two empty maps pass this check and the loop, so they compare equal.
        if (map1.size() != map2.size()) {
            return false;
        }
        for (Object key : map1.keySet()) {
            // A null value in map2 matches only when map2 contains the key and map1 also maps that
            // key to null.
            if (map2.get(key) == null ? (map1.get(key) != null || !map2.containsKey(key)) : !map2.get(key).equals(map1.get(key))) {
                return false;
            }
        }
        return true;
    }
}
