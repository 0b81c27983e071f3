package com.didi.sdk.messagecenter.annotations;

import com.didi.sdk.push.manager.DPushType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the message center's subscription mark on a message class: the push topics it
 * takes (topics, or the single topic a) and the channel they arrive through (type).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Subscriber {
    int[] topics() default {};

    /** One topic (same meaning as topics with one entry). */
    int[] a() default {};

    /** The unified-channel topic (same meaning as a). */
    int[] topicInt() default {};

    DPushType type() default DPushType.TENCENT_PUSH;
}
