/*
 * Interprets unify messages: topics and name always come from the annotation on UnifyMessage.RAW,
 * whatever class is passed, while priority is read per class from the annotation's int arrays and
 * kept in its own static cache.
 */
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.UnifyMessage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 统一消息的消息注解解释器
 * 增加 priority 解析，topics 与名称统一按 UnifyMessage.RAW 解析
 */
public class UnifyAnnotationsInterpreter extends AnnotationsInterpreter {

    private static final Class rawType = UnifyMessage.RAW.class;

    /**
     * 优先级缓存
     */
    private static final Map<Class, Integer> priorityCache = new LinkedHashMap<Class, Integer>();

    @Override
    public final Set<String> getTopics(Class<?> cls) {
        // The argument is ignored, so every unify subscriber reports the topics of RAW, cached
        // once under RAW by the parent.
        return super.getTopics(rawType);
    }

    @Override
    public final String getName(Class<?> cls) {
        return super.getName(rawType);
    }

    @Override
    public final int getPriority(Class<?> cls) {
        if (priorityCache.containsKey(cls)) {
            return priorityCache.get(cls);
        }
        if (cls.isAnnotationPresent(Subscriber.class)) {
            Subscriber handlerAnnotation = cls.getAnnotation(Subscriber.class);
            if (handlerAnnotation != null) {
                int[] priority = handlerAnnotation.topics();
                if (priority.length == 0) {
                    // Falls back to the a array when topics is empty, and to topicInt only when
                    // both are empty: topics {} with a {5,7} gives priority 5.
                    priority = handlerAnnotation.a().length > 0 ? handlerAnnotation.a() : handlerAnnotation.topicInt();
                }
                if (priority.length > 0) {
                    int p = priority[0];
                    priorityCache.put(cls, p);
                    return p;
                }
            }
        }
        // No annotation, or all three arrays empty, gives 0, which is not cached.
        return 0;
    }
}
