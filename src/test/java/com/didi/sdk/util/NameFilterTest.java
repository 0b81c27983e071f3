package com.didi.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

/** The suffix filter keeps the names that end with its suffix. */
public class NameFilterTest {

    @Test
    public void acceptsOnlyTheSuffix() {
        NameFilter filter = new NameFilter(".log");
        assertTrue(filter.accept(new File("dir", "a.log")));
        assertFalse(filter.accept(new File("dir", "a.txt")));
    }
}
