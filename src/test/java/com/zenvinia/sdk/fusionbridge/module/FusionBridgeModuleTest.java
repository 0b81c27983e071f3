package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.CalendarContract;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.zenvinia.sdk.util.calendar.CalendarManagerTest.SystemCalendar;
import com.zenvinia.sdk.webview.WebViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** H5 calendar job: a page asks for the calendar permission and writes a trip event with its reminder through the fusion bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FusionBridgeModuleTest {

    @Test
    public void pageWritesCalendarEvent() throws Exception {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/trip";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FusionWebActivity.class).putExtra("web_view_model", model);
        FusionWebActivity page = Robolectric.buildActivity(FusionWebActivity.class, open).setup().get();
        FusionBridgeModule bridge = (FusionBridgeModule) page.getWebView().getExportModuleInstance(FusionBridgeModule.class);
        Robolectric.setupContentProvider(SystemCalendar.class, CalendarContract.AUTHORITY);
        SystemCalendar.writes.clear();
        List<String> answers = new ArrayList<>();
        CallbackFunction answer = new CallbackFunction() {
            @Override public void onCallBack(Object... args) { answers.add(args[0].toString()); }
        };

        bridge.getCalendarPermission(new JSONObject(), answer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        bridge.getCalendarPermission(new JSONObject(), answer);
        bridge.setCalendarEvent(new JSONObject("{\"title\":\"Airport pickup\",\"note\":\"T2\",\"start_date\":\"1700000000\","
                + "\"end_date\":\"1700003600\",\"reminder_offset\":\"900\"}"), answer);

        assertEquals(List.of("{\"code\":1}", "{\"code\":0}", "{\"code\":0}"), answers);
        assertEquals(2, SystemCalendar.writes.size());
        assertTrue(SystemCalendar.writes.get(0), SystemCalendar.writes.get(0).contains("title=Airport pickup")
                && SystemCalendar.writes.get(0).contains("dtstart=1700000000000"));
        assertTrue(SystemCalendar.writes.get(1), SystemCalendar.writes.get(1).contains("minutes=15"));
    }
}
