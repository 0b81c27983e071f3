/*
 * Holds EntranceType, an empty annotation with SOURCE retention, so it is not kept in class files.
 */
package com.didi.map.flow.card.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapFlowEntranceType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }


}
