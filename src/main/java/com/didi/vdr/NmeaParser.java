package com.didi.vdr;

import java.util.TimeZone;

public class NmeaParser {

    /**
     * This class only holds a cached UTC time zone.
     */
    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
}
