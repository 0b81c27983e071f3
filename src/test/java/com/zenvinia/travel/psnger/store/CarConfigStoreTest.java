package com.zenvinia.travel.psnger.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.model.response.CarConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Car config store: after the version reset of an app update, a config with the stored version is saved again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarConfigStoreTest {

    @Test
    public void resetVersionLetsSameVersionConfigBeSavedAgain() {
        TravelParams params = new TravelParams();
        params.setApplication(RuntimeEnvironment.getApplication());
        TravelSDK.init(params);
        CarConfigStore store = CarConfigStore.getInstance();

        CarConfig config = new CarConfig();
        config.version = 5;
        config.cancel_trip_url = "https://example.com/cancel-old";
        store.saveConfig(config);

        store.resetConfigVersion(0);
        config.cancel_trip_url = "https://example.com/cancel-new";
        store.saveConfig(config);

        assertEquals("https://example.com/cancel-new", store.getCancelTripUrl());
        assertEquals(5, store.getConfigVersion());
    }
}
