package com.zenvinia.travel.psnger.core.estimate;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvinia.travel.psnger.TravelSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Estimate service job (an empty placeholder): the travel SDK's "estimate" name gives the registered EstimateServiceImpl, one instance for all callers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EstimateServiceImplTest {

    @Test
    public void estimateNameGivesRegisteredProviderOnce() {
        Object service = TravelSDK.getService("estimate");
        assertTrue(service instanceof EstimateServiceImpl);
        assertSame(service, TravelSDK.getService("estimate", "other"));
    }
}
