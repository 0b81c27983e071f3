package com.didi.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a business name into its service id (sid), and a product or business id into the access
 * key that map services take. The sids are this app's own numbering of the businesses; access keys
 * are known only once registered (register), and null before.
 */
public final class SidConverter {

    private static final String[] NAMES = {
            "premium", "dache", "flash", "driverservice", "bus", "gongjiao", "trydrive", "walle", "pacific",
            "rentcar", "smarttravel", "sofa", "global", "afanty", "activityX", "im", "operation", "elder",
            "firstclass", "unitaxi", "carsharing", "ebike", "ofo", "soda", "guarana", "99taxi", "top",
            "intercity", "japantaxi", "carpool", "carmate"};
    private static final Map<String, Integer> SIDS = new HashMap<>();
    private static final Map<Integer, String> ACC_KEYS = new HashMap<>();

    static {
        for (int i = 0; i < NAMES.length; i++) {
            SIDS.put(NAMES[i], i + 1);
        }
    }

    private SidConverter() {
    }

    /** The sid of a business name; 0 for an unknown one. */
    public static int convert(String name) {
        Integer sid = name == null ? null : SIDS.get(name);
        return sid == null ? 0 : sid;
    }

    /** Records the access key of a product (or business) id. */
    public static synchronized void register(int productId, String accKey) {
        ACC_KEYS.put(productId, accKey);
    }

    /** The access key of a product id, or null when none is registered. */
    public static synchronized String productIdToAccKey(int productId) {
        return ACC_KEYS.get(productId);
    }

    public static String toAccKey(int bizId) {
        return productIdToAccKey(bizId);
    }

    public static String bizIdToAcckey(int bizId) {
        return productIdToAccKey(bizId);
    }

    /** Same as productIdToAccKey. */
    public static String b(int productId) {
        return productIdToAccKey(productId);
    }
}
