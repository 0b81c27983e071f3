package com.didi.flp.utils;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by value, smallest first (lowest cost first).
 */
public class MapValueComparator implements Comparator<Map.Entry<Long, Float>> {
    @Override
    public int compare(Map.Entry<Long, Float> a, Map.Entry<Long, Float> b) {
        return Float.compare(a.getValue(), b.getValue());
    }
}
