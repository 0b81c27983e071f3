package com.didichuxing.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Analytics toggle provider job: the analytics SDK finds it through the service loader and answers its toggle and experiment queries from Apollo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmegaToggleServiceTest {

    @After
    public void dropToggles() {
        Apollo.clear(); // the toggles are process-wide
    }

    @Test
    public void analyticsTogglesComeFromApollo() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json", "{\"toggles\":["
                + "{\"name\":\"omega_security_check_android\",\"allow\":1,\"experiment\":{\"name\":\"e\",\"params\":{\"lossrate_no_senddchat\":1}}},"
                + "{\"name\":\"omega_event_size_filter_android\",\"allow\":0}]}").commit();
        Apollo.initialize(app);

        assertTrue(CommonUtil.allow("omega_security_check_android"));
        assertFalse(CommonUtil.allow("omega_event_size_filter_android"));
        assertEquals(Integer.valueOf(1), CommonUtil.getParams("omega_security_check_android", "lossrate_no_senddchat", 0));
        assertEquals(Integer.valueOf(0), CommonUtil.getParams("omega_security_check_android", "repeatrate_no_senddchat", 0));
    }
}
