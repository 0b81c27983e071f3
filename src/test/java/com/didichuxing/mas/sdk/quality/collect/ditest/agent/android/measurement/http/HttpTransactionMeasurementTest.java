package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Network measurement job: the error-form measurement keeps its timestamp and business id and reports no made-up byte counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTransactionMeasurementTest {

    @Test
    public void errorFormKeepsTimestampAndBusinessId() {
        HttpTransactionMeasurement m = new HttpTransactionMeasurement("https://a.example/x", "GET",
                1, 500, 7, 1000L, 250L, 30L, 200L, 42, "trace", null, null);

        assertEquals(1000L, m.getStartTime());
        assertEquals(1250L, m.getEndTime());
        assertEquals(0L, m.getBytesSent());
        assertEquals(0L, m.getBytesReceived());
        assertTrue(m.toString(), m.toString().contains("businessId=42'"));
    }
}
