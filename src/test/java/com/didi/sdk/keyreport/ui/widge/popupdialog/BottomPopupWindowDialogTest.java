package com.didi.sdk.keyreport.ui.widge.popupdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.TrafficDialogWrapper;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Road-event popup / votes job: as the sync-trip traffic wrapper opens it for a tapped event, the vote popup loads the event's details and counts, and an upvote is sent and counted (UserEXPFragment itself is created by nothing; event server on MockWebServer). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomPopupWindowDialogTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(() -> done.getAsBoolean()); // replies are handed to the main thread
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void detailsShownAndUpvoteCounted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"event_brief\":\"Crash on Ring Road\",\"reporter_brief\":\"driver\","
                + "\"reporter_verified\":1,\"last_update_brief\":\"1 min ago\",\"up_num\":3,\"down_num\":150,\"report_type\":\"1\"}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"updownvote_errno\":0}"));
        server.start();
        System.setProperty("kf.mappoi.host", "http://localhost:" + server.getPort());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.didi.sdk.util.DefaultPreferences.init(page.getApplication()); // the request interceptors read the device id
        SyncTripCommonInitInfo init = new SyncTripCommonInitInfo("13800000000");
        init.setProductId(260);
        init.setOrderId("o-1");
        TrafficDialogWrapper wrapper = new TrafficDialogWrapper("sync_trip", page, null, init);

        wrapper.reportPopupShow(page, 42L, IBottomPopupWindowDialog.SHOW_TYPE_LOAD_EVENT_DATA, true,
                new IBottomPopupWindowDialog.ExtendData(), wrapper.getEventOmegaAttrs(42L, null, 1), null);
        BottomPopupWindowDialog popup = (BottomPopupWindowDialog) wrapper.popupWindowDialog;
        assertTrue(wrapper.isEventVoteBottomViewOpen());
        await(() -> popup.contentContainer.getVisibility() == View.VISIBLE);
        assertEquals("Crash on Ring Road", popup.routeNameText.getText().toString());
        assertEquals("由driver", popup.providerNameText.getText().toString());
        assertEquals(popup.usefulText + "(3)", popup.usefulButton.getText().toString());
        assertEquals(popup.uselessText + "(99+)", popup.uselessButton.getText().toString());
        String asked = server.takeRequest().getPath();
        assertTrue(asked, asked.startsWith("/mapapi/eventquery") && asked.contains("eventid=42"));

        popup.usefulButton.performClick();
        await(() -> (popup.usefulText + "(4)").equals(popup.usefulButton.getText().toString()));
        String vote = server.takeRequest().getPath();
        assertTrue(vote, vote.startsWith("/mapapi/eventvote") && vote.contains("op=upvote"));

        wrapper.reportPopupHide();
        assertFalse(popup.isEventVoteBottomViewOpen());
        server.shutdown();
    }

    @After
    public void clearHost() {
        System.clearProperty("kf.mappoi.host");
    }
}
