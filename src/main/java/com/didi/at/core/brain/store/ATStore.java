/*
 * Private string-to-string map of business state; constructor is private.
 */
package com.didi.at.core.brain.store;

import java.util.HashMap;
import java.util.Map;

/**
 * desc 业务状态存储
 */
public class ATStore {

    /**
     * 写入或读取某个状态
     */
    private Map<String, String> storage = new HashMap<>();

    private ATStore() {

    }
}
