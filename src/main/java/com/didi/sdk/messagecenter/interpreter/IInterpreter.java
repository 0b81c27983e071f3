/*
 * Contract for reading a subscriber class's topics, message type name and priority; getName2 is a
 * default that only forwards to getName.
 */
package com.didi.sdk.messagecenter.interpreter;

import java.util.Set;

/**
 * 解析 PushMessage 拦截订阅者信息的解释器
 */
public interface IInterpreter {

    /**
     * 解析订阅者的topic列表
     */
    Set<String> getTopics(Class<?> cls);

    String getName(Class<?> cls);

    int getPriority(Class<?> cls);

    /** Same as getName. */
    default String getName2(Class<?> cls) {
        return getName(cls);
    }
}
