/*
 * Extends the raw IComponent with restoring state from a saved Bundle. It also defines Config, a
 * runtime-retained annotation for types that names the BaseComponentConfig subclass to use.
 */
package com.zenvinia.onecar.base;

import android.os.Bundle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface IComponentEx extends IComponent {

    /**
     * 还原组件状态
     */
    void restoreState(Bundle savedState);

    /**
     * 配置注解
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Config {
        Class<? extends BaseComponentConfig> configClass();
    }
}
