package com.didi.webx.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Webx remote config: values set on the toggles reach the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApolloUtilsTest {

    @After
    public void tearDown() {
        Apollo.clear(); // the toggles this test cached
    }

    @Test
    public void netTimeoutTakesConfiguredValue() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles_json", "{\"toggles\":[{\"name\":\"Webx_nasdk_close_cover_request\",\"allow\":0,"
                        + "\"experiment\":{\"name\":\"g\",\"params\":{\"Webx_nasdk_cover_request_timeout\":8000}}}]}")
                .commit();
        Apollo.initialize(app);

        assertEquals(8000L, ApolloUtilsKt.getNetTimeout());
    }
}
