package com.sdk.address.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.PoiSelectParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** POI error report job: opened by DidiAddressApi.startReportPoi as the address list's report button opens it, ReportPoiActivity shows the report page (STReportPoiFragment) with the caller's param. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportPoiActivityTest {

    @Before
    @After
    public void resetClickGuard() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
    }

    @Test
    public void showsReportPage() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        DidiAddressApi.INSTANCE.startReportPoi(host, param, null, null, "from_sug");
        Intent open = shadowOf(host).getNextStartedActivity();

        ReportPoiActivity page = Robolectric.buildActivity(ReportPoiActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.findViewById(R.id.st_report_fragment_title_view);
        assertNotNull(title);
        assertEquals(page.getString(R.string.poi_one_address_address_wrong), title.getText().toString());
        Object report = page.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals(260, ((PoiSelectParam<?, ?>) ReflectionHelpers.getField(report, "selectParam")).productid); // the caller's param reached the page
    }
}
