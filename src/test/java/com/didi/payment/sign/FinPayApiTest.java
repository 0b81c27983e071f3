package com.didi.payment.sign;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Finance wallet page open job: the caller is told the wallet SDK's outcome as an int code (the page service is absent: Fail=1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinPayApiTest {

    @Test
    public void callerGetsTheSdkOutcome() {
        List<String> results = new ArrayList<>();
        FinPayApi.Params params = new FinPayApi.Params(4, "tok-1");
        params.pageId = "cardmange";

        FinPayApi.openPage(RuntimeEnvironment.getApplication(), params, (code, msg, data) -> results.add(code + ":" + msg + ":" + data));
        FinPayApi.openPage(RuntimeEnvironment.getApplication(), new FinPayApi.Params(999, null), null); // no callback: dropped quietly

        assertEquals(1, results.size());
        assertEquals("1:pay page not available:{}", results.get(0));
    }
}
