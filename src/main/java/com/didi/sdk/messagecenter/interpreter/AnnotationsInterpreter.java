/*
 * Reads the Subscriber annotation of a class to find the topics it subscribes to and the name of
 * its message type, and keeps each result in a static cache keyed by class. The caches are shared
 * by every instance and by the subclasses that call up into these methods, so an annotated class
 * is read by reflection only once per process. Classes without the annotation are never cached.
 */
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.annotations.Subscriber;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AnnotationsInterpreter implements IInterpreter {

    /**
     * 注解解析结果缓存
     */
    private static final Map<Class, Set<String>> topicsCache = new LinkedHashMap<Class, Set<String>>();
    private static final Map<Class, String> nameCache = new LinkedHashMap<Class, String>();

    /**
     * 解析数据中 topics 列表
     */
    @Override
    public Set<String> getTopics(Class<?> cls) {
        // A hit returns the same Set instance that was stored, so callers share it with the cache.
        if (topicsCache.containsKey(cls)) {
            return topicsCache.get(cls);
        }
        if (cls.isAnnotationPresent(Subscriber.class)) {
            Subscriber handlerAnnotation = cls.getAnnotation(Subscriber.class);
            if (handlerAnnotation != null) {
                // The three int arrays are merged into one HashSet, which drops repeats: topics
                // {1,2} and topicInt {2} give {"1","2"}.
                Set<String> topics = new HashSet<>();
                int[] topicsValues = handlerAnnotation.topics();
                if (topicsValues != null && topicsValues.length > 0) {
                    for (int topic : topicsValues) {
                        topics.add(String.valueOf(topic));
                    }
                }
                for (int topic : handlerAnnotation.a()) {
                    topics.add(String.valueOf(topic));
                }
                for (int topic : handlerAnnotation.topicInt()) {
                    topics.add(String.valueOf(topic));
                }
                topicsCache.put(cls, topics);
                return topics;
            }
        }
        // An unannotated class gets null and is not cached, so each later call checks the
        // annotation again.
        return null;
    }

    /**
     * 解析注解中订阅的消息类型名
     */
    @Override
    public String getName(Class<?> cls) {
        if (nameCache.containsKey(cls)) {
            return nameCache.get(cls);
        }
        if (cls.isAnnotationPresent(Subscriber.class)) {
            Subscriber handlerAnnotation = cls.getAnnotation(Subscriber.class);
            if (handlerAnnotation != null) {
                String name = handlerAnnotation.type().getName();
                nameCache.put(cls, name);
                return name;
            }
        }
        // An unannotated class gets an empty string, which is not cached.
        return "";
    }

    @Override
    public int getPriority(Class<?> cls) {
        // This base version gives every class priority 0; UnifyAnnotationsInterpreter overrides
        // it.
        return 0;
    }


}
