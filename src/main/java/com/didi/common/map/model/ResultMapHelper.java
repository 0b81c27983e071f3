package com.didi.common.map.model;

import java.util.Map;

/** Puts a result code and message into a report parameter map. */
public final class ResultMapHelper {
    private ResultMapHelper() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putCodeAndMessage(int code, Map map, String codeKey, String messageKey, String message) {
        map.put(codeKey, code);
        map.put(messageKey, message);
    }
}
