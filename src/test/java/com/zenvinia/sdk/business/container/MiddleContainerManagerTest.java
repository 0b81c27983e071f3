package com.zenvinia.sdk.business.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home middle container job: the home page hands over its middle container, business views go into it, and clearing empties and detaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiddleContainerManagerTest {

    @Test
    public void attachFillAndClear() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout middle = new FrameLayout(app);
        MiddleContainerManager.clear();
        assertFalse(MiddleContainerManager.isAttached());

        MiddleContainerManager.setParentLayout(middle);
        assertTrue(MiddleContainerManager.isAttached());
        assertSame(middle, MiddleContainerManager.INSTANCE.getParentLayout());
        MiddleContainerManager.INSTANCE.getParentLayout().addView(new View(app));
        MiddleContainerManager.INSTANCE.getParentLayout().addView(new View(app));

        MiddleContainerManager.clear();
        assertEquals(0, middle.getChildCount());
        assertFalse(MiddleContainerManager.isAttached());
        assertNull(MiddleContainerManager.INSTANCE.getParentLayout());
    }
}
