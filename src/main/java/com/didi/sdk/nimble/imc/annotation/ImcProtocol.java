package com.didi.sdk.nimble.imc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注于接口上，声明一个可由 {@link ImcProvider} 类实现的跨模块协议，运行时可读取
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImcProtocol {
}
