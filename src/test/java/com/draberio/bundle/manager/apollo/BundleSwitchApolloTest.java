package com.draberio.bundle.manager.apollo;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bundle manager switch: the remote toggle decides whether the manager is open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleSwitchApolloTest {

    @Test
    public void toggleOffClosesManager() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles_json", "{\"toggles\":[{\"name\":\"drn_bundle_manager_init\",\"allow\":1,"
                        + "\"experiment\":{\"params\":{\"disable_bundle_manager\":1}}}]}")
                .commit();
        try {
            Apollo.initialize(app); // the cached toggle turns the manager off
            assertFalse(BundleSwitchApollo.INSTANCE.checkBundleManagerToggle(app));
        } finally {
            Apollo.clear();
        }
    }
}
