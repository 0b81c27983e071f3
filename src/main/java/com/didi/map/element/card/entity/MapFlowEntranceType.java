/*
 * Nests an empty EntranceType annotation with no elements.
 */
package com.didi.map.element.card.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapFlowEntranceType {
    /**
     * Source retention: the compiler drops it from class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }
}
