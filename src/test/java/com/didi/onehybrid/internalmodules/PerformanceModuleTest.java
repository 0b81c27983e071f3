package com.didi.onehybrid.internalmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.onehybrid.business.setting.FusionSettingSupervisor;
import com.didi.onehybrid.business.setting.RegionBusinessSetting;
import com.didi.onehybrid.business.setting.RegionOfflineBundleSetting;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** H5 perf hooks job: a page's FKConfig.sendPerformance report reaches the business with offline state, FCP and extras; getOffMode follows offline hits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceModuleTest {

    @Test
    public void pageReportReachesBusinessWithOfflineState() throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        RegionBusinessSetting business = new RegionBusinessSetting() {
            @Override public boolean isSchemeWhiteUrl(String url) { return false; }
            @Override public boolean isWhiteUrl(Context context, String url) { return true; }
            @Override public void dealPerformanceInfo(String url, JSONObject performance) { reports.add(performance); }
        };
        RegionOfflineBundleSetting offline = new RegionOfflineBundleSetting() {
            @Override public boolean isOfflineOpen(String url) { return url.startsWith("https://h5.rideapp.example/"); }
        };
        FusionRuntimeInfo runtime = new FusionRuntimeInfo();
        runtime.recordReqUrl("https://h5.rideapp.example/pay");
        PerformanceModule module = new PerformanceModule(runtime, new FusionSettingSupervisor(null, business, offline, null));

        assertEquals(2, module.getOffMode()); // offline-enabled page, nothing served offline yet
        runtime.addResFrom("https://h5.rideapp.example/app.js", FusionRuntimeInfo.FROM_OFFLINE);
        assertEquals(1, module.getOffMode());

        runtime.mExtras.put("biz", "pay");
        module.sendPerformance("https://h5.rideapp.example/pay",
                "{\"navigationStart\":100,\"fetchStart\":110,\"domainLookupStart\":120,\"loadEventStart\":400}",
                "[{\"startTime\":250}]", 99L);

        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals(250, report.getLong("fcp_t"));
        assertEquals(1, report.getInt("is_offline"));
        assertEquals(1, report.getInt("hit_count"));
        assertEquals(99, report.getLong("timeOrigin"));
        assertEquals("pay", report.getString("biz"));
        assertEquals(20, runtime.renderInfo.lookupTime());
        assertEquals(290, runtime.renderInfo.loadFinishTime());
        assertTrue(runtime.mExtras.isEmpty()); // extras go with one report only

        // a page on a non-offline url with broken JSON posts nothing
        module.sendPerformance("https://other.example/", "not json", "[]", 0L);
        assertEquals(1, reports.size());
    }
}
