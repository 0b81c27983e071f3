/*
 * Wraps an empty EntrancePageId annotation that is kept only in source code.
 */
package com.didi.map.element.card.station.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StationCardEntrancePageId {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EntrancePageId {}
}
