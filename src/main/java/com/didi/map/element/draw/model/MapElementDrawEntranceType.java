/*
 * Holds a source-retained annotation, dropped by the compiler, that declares no values.
 */
package com.didi.map.element.draw.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 场景入口。一个场景，可能需求不一样。这里用来声明
 */

public class MapElementDrawEntranceType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }
}
