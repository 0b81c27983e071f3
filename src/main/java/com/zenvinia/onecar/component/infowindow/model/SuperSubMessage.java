/*
 * One configurable part of a custom bubble: title, subtitle and unit are text units, value is a
 * numeric unit, and type is an int that the description does not use.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;

public final class SuperSubMessage {

    private MessageTextUnit title;
    private MessageValueUnit value;
    private MessageTextUnit subtitle;
    private MessageTextUnit unit;
    private int type;

    public final MessageTextUnit getTitle() {
        return title;
    }

    public final MessageValueUnit getValue() {
        return value;
    }

    public final MessageTextUnit getSubtitle() {
        return subtitle;
    }

    public final MessageTextUnit getUnit() {
        return unit;
    }

    public final int getType() {
        return type;
    }

    /**
     * These inner classes are non-static, so each instance needs an enclosing SuperSubMessage.
     * toString returns the bare text, which is null when text was never set.
     */
    public final class MessageTextUnit {
        public String text;
        public int startIndex;
        public int endIndex;

        @Override
        public final String toString() {
            return text;
        }
    }

    public final class MessageValueUnit {
        public double amount;
        public int primary;
        public int secondary;

        @Override
        public final String toString() {
            // Uses standard double formatting, so an amount of 12 prints as "12.0".
            return String.valueOf(amount);
        }
    }

    @Override
    public final String toString() {
        // value and subtitle are passed back to back with no comma, while commas separate title
        // from value and subtitle from unit.
        return InfoWindowUtils.concat(title, ',',
                value, subtitle, ',',
                unit);
    }
}
