package com.didi.hawiinav.route.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceToStringUtilTest {

    @Test
    public void metresBelowOneKilometreThenKilometresWithoutTrailingZero() {
        assertEquals("999\u7c73", DistanceToStringUtil.distanceToStringKm(999));
        assertEquals("1.5\u516c\u91cc", DistanceToStringUtil.distanceToStringKm(1500));
        assertEquals("2\u516c\u91cc", DistanceToStringUtil.distanceToStringKm(2000));
    }

    @Test
    public void smallDistancesAreIgnored() {
        assertEquals("", DistanceToStringUtil.distanceToStringIgnoreSmallValue(25));
        assertEquals("26\u7c73", DistanceToStringUtil.distanceToStringIgnoreSmallValue(26));
    }
}
