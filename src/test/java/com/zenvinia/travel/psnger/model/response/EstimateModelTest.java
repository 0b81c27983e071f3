package com.zenvinia.travel.psnger.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Estimate response parsing: the items and the response's fields are read from "data". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EstimateModelTest {

    @Test
    public void responseWithoutPopMessagesParses() {
        EstimateModel model = new EstimateModel();
        model.parse("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t-1\",\"pop_message\":null,"
                + "\"estimate_data\":[{\"estimate_id\":\"e-1\",\"fee_msg\":\"About 23 yuan\",\"fee_amount\":23}]}}");
        assertEquals("e-1", model.feeList.get(0).estimateId);
        assertEquals("t-1", model.feeList.get(0).estimateTraceId);
        assertTrue(model.mPops.isEmpty());
    }
}
