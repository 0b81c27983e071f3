package com.didi.sdk.foundation.storage;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Driver key-value storage job, on preferences (MMKV off): what a page stores is read back by the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesStorageTest {

    @Test
    public void chainedBooleanIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // as the driver home page stores the account-use consent
        new SharedPreferencesStorage("consent", app).putBooleanChained("isUserAgreeAcountAuth7", false);

        assertFalse(new SharedPreferencesStorage("consent", app).getBoolean("isUserAgreeAcountAuth7", true));
    }
}
