package com.fennevex.pay.pay.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pay scroller: a scroll jumps straight to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmoothScrollerTest {

    @Test
    public void scrollEndsAtOnce() {
        SmoothScroller scroller = new SmoothScroller(RuntimeEnvironment.getApplication());
        scroller.startScroll(0, 0, 100, 0, 500);
        scroller.computeScrollOffset();
        assertEquals(100, scroller.getCurrX());
    }
}
