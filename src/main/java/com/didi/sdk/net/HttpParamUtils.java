/*
 * Builds the text to sign for a request from a parameter map. Each entry becomes a name/value
 * string pair, the pairs are sorted by name, and each is appended as name then value, with no
 * separator, after a fixed prefix. Only buildSignString is public; it calls sortedPairs, which
 * calls toNameValuePairs.
 */
package com.didi.sdk.net;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Http 参数工具类
 */
public class HttpParamUtils {

    private static String ENCODING = "UTF-8";

    /**
     * 功能描述：将参数组装成键值对列表
     */
    private static List<NameValuePair> toNameValuePairs(Map<String, Object> parameters) {
        List<NameValuePair> result = new LinkedList<NameValuePair>();
        Set<String> keySet = parameters.keySet();
        // A null key reaches the NameValuePair constructor, which throws IllegalArgumentException
        // and aborts the whole signature.
        for (String key : keySet) {
            Object value = parameters.get(key);
            if (!(value instanceof String)) {
                // Non-string values, null included, become text through String.valueOf, so a null
                // value is signed as the word null.
                value = String.valueOf(value);
            }
            result.add(new NameValuePair(key, (String) value));
        }
        return result;
    }

    /**
     * 按参数名排序后拼接签名原文
     */
    public static String buildSignString(Map<String, Object> parameterForSort) {
        List<NameValuePair> namevaluePairs = sortedPairs(parameterForSort);
        StringBuilder sb = new StringBuilder("SIGN_SALT_PLACEHOLDER");
        for (NameValuePair p : namevaluePairs) {
            // Names that start with __x_ are left out of the signature. For example, {b=2, a=1,
            // __x_t=9} yields the prefix followed by a1b2.
            if (!p.getName().startsWith("__x_")) {// 过滤__x_字段
                sb.append(p.getName());
                sb.append(p.getValue());
            }
        }
        return sb.toString();
    }

    private static List<NameValuePair> sortedPairs(Map<String, Object> parameters) {
        List<NameValuePair> namevaluePairs = toNameValuePairs(parameters);
        Collections.sort(namevaluePairs, new KVPairComparator());
        return namevaluePairs;
    }

    private static class KVPairComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            return compareByName((NameValuePair) object1, (NameValuePair) object2);
        }

        private int compareByName(NameValuePair pair1, NameValuePair pair2) {
            // String.compareTo orders by UTF-16 code units, so uppercase names sort before
            // lowercase ones. Map keys are unique, so two pairs never tie.
            return pair1.getName().compareTo(pair2.getName());
        }
    }
}
