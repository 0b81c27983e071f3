package com.didi.sdk.map.common.syncdeparture;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sdk.poibase.model.poi.ReverseStationsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In-trip departure store job: it keeps the reverse reply of the departure pin and its recommended start points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncDepartureLocationStoreTest {

    @Test
    public void replyWithoutRecommendedStartsLeavesEmptyList() {
        SyncDepartureLocationStore store = SyncDepartureLocationStore.getInstance();
        store.setReverseResult(new ReverseStationsInfo()); // a reply with no rec_start_points
        assertTrue(store.getRecommendDepartureAddressList().isEmpty());
    }
}
