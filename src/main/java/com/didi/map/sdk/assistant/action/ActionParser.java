package com.didi.map.sdk.assistant.action;

import util.LayoutInflaterHelper;

public class ActionParser {
    /**
     * The cast to T is unchecked because of erasure. A wrong type only fails where the caller
     * assigns or uses the result.
     */
    public static <T> T parserActionProperty(String body, Class<T> clazz) {
        return LayoutInflaterHelper.parse(clazz, body);
    }
}
