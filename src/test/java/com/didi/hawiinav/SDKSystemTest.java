package com.didi.hawiinav;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Nav SDK context init job: the first context given is kept as the application context; later ones are ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKSystemTest {

    @Before
    public void forgetEarlierInit() {
        // Other tests' nav paths init the process-wide context first.
        ReflectionHelpers.setStaticField(SDKSystem.class, "sGlobalHawaiiContext", null);
    }

    @Test
    public void keepsTheApplicationContextOfTheFirstInit() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SDKSystem.init(null);
        SDKSystem.init(activity);
        assertSame(app, SDKSystem.getContext());
        SDKSystem.init(new android.content.ContextWrapper(app) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }
        });
        assertSame(app, SDKSystem.getContext());
    }
}
