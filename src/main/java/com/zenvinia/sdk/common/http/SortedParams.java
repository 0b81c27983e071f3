/*
 * A HashMap of string pairs that can render itself as name=value pairs joined by &, ordered by key
 * through KVPairComparator, which GeneralRequest uses as the input to its request signature.
 */
package com.zenvinia.sdk.common.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SortedParams extends HashMap<String, String> {

    public String getNormalSortedUrlParamsString() {
        List<Entry<String, String>> entries = getSortListEntrySet();
        StringBuilder s = new StringBuilder();
        for (Entry<String, String> param : entries) {
            String name = param.getKey();
            String value = param.getValue();
            // The separator goes only between entries, so an empty map yields an empty string, and
            // keys and values are written without URL encoding.
            if (s.length() > 0) {
                s.append("&");
            }
            s.append(name).append("=").append(value);
        }
        return s.toString();
    }

    /*对key按a-z排序，不考虑值，获取所有的sortEntry*/
    private List<Entry<String, String>> getSortListEntrySet() {
        List<Entry<String, String>> listSets = new ArrayList<>(this.entrySet());
        Collections.sort(listSets, new KVPairComparator());
        return listSets;
    }

    class KVPairComparator implements Comparator {

        public KVPairComparator() {
        }

        @Override
        public int compare(Object paramObject1, Object paramObject2) {
            return compareEntries((Entry<String, String>) paramObject1, (Entry<String, String>) paramObject2);
        }

        /**
         * 只比较key，不比较value
         */
        private int compareEntries(Entry<String, String> paramEntry1, Entry<String, String> paramEntry2) {
            // String.compareTo orders by UTF-16 code units, so uppercase keys sort before
            // lowercase ones (Z before a), and a null key would throw NullPointerException here.
            return paramEntry1.getKey().compareTo(paramEntry2.getKey());
        }
    }
}
