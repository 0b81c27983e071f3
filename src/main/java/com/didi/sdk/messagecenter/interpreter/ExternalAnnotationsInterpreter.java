/*
 * Passes topic and name lookup unchanged to AnnotationsInterpreter, sharing its static caches; the
 * final overrides keep subclasses from changing that lookup.
 */
package com.didi.sdk.messagecenter.interpreter;

import java.util.Set;

/**
 * 外部消息的消息注解解释器
 */
public class ExternalAnnotationsInterpreter extends AnnotationsInterpreter {

    @Override
    public final Set<String> getTopics(Class<?> cls) {
        return super.getTopics(cls);
    }

    @Override
    public final String getName(Class<?> cls) {
        return super.getName(cls);
    }

}
