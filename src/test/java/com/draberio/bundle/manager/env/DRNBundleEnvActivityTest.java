package com.draberio.bundle.manager.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.RadioButton;

import com.draberio.bundle.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bundle env switch (debug) job: picking the test environment is stored and shown the next time the page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNBundleEnvActivityTest {

    @Test
    public void choosingTestEnvIsStoredAndShownAgain() {
        DRNBundleEnvActivity first = Robolectric.buildActivity(DRNBundleEnvActivity.class).setup().get();
        assertTrue(((RadioButton) first.findViewById(R.id.rb_online)).isChecked());

        first.findViewById(R.id.rb_offline).performClick();

        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_drn_bundle_env", Context.MODE_PRIVATE)
                .getInt("drn_bundle_manager_env_state", -1));
        DRNBundleEnvActivity second = Robolectric.buildActivity(DRNBundleEnvActivity.class).setup().get();
        assertTrue(((RadioButton) second.findViewById(R.id.rb_offline)).isChecked());
    }
}
