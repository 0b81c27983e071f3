/*
 * Abstract base for click-bubble parameters, carrying an event id that toString prints alone.
 */
package com.didi.common.map.bubble;

import androidx.annotation.NonNull;

public abstract class BaseClickBubbleParam {
    public long eventId;

    @NonNull
    @Override
    public String toString() {
        return "BaseClickBubbleParam{" +
                "eventId=" + eventId +
                '}';
    }
}
