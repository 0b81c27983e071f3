/*
 * Wraps a private HashMap from String keys to arbitrary Object values.
 */
package com.kf.universal.pay.onecar.util;

import java.util.HashMap;

public class PayCache {

    private HashMap<String, Object> cache = new HashMap<>();
}
