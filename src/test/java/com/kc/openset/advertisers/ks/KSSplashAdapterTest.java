package com.kc.openset.advertisers.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.kc.openset.ad.base.bridge.LossAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Kuaishou ad adapters job: the splash adapter reports the SDK's refusal, a bad slot id and a missing ad to the mediation bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSSplashAdapterTest {

    /** The adapter as the mediation SDK drives it, recording what it reports to the bridge. */
    static class Recording extends KSSplashAdapter {
        final List<String> reports = new ArrayList<>();
        Recording(String posId) {
            this.posId = posId;
            this.context = RuntimeEnvironment.getApplication();
        }
        @Override public void doAdLoadSuccess() { reports.add("loaded"); }
        @Override public void doAdLoadFailed(String code, String message) { reports.add("failed " + code); }
        @Override public void doAdLoadFailed(String code, Exception e) { reports.add("failed " + code + " " + e.getClass().getSimpleName()); }
        @Override public void requestErrorLogUpLoad(String code, String message, String errorType) { reports.add("error " + code); }
        @Override public void requestErrorLogUpLoad(String code, String message) { reports.add("error " + code); }
    }

    @Test
    public void loadReportsTheSdkRefusalAndNoAdIsUsable() {
        Recording adapter = new Recording("4000001");
        adapter.toLoadAd();
        adapter.toLoadS2SAd("bid-response");

        assertEquals("[failed 40003, failed 40003]", adapter.reports.toString());
        assertFalse(adapter.isUsable());
        assertNull(adapter.getAdObj());
    }

    @Test
    public void badSlotIdAndMissingAdAreReported() {
        Recording adapter = new Recording("not-a-number");
        adapter.toLoadAd();
        assertEquals("[failed 70015 NumberFormatException]", adapter.reports.toString());

        adapter.reports.clear();
        assertEquals("no ad gives the default price", 0, adapter.getEcpm());
        adapter.bidSuccess(new LossAdData());
        adapter.bidFail(null, true);
        assertEquals("[error 70043, error 70017]", adapter.reports.toString());
    }
}
