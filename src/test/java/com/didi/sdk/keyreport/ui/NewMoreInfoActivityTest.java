package com.didi.sdk.keyreport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Road-event report details job: the page opened for a report asks for a required description; typing it updates the count and enables submit; no report closes the page; opened to update a report, submit uploads the description to the event server (kf.mappoi.host). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewMoreInfoActivityTest {

    private static ReportItem item() {
        ItemShowInfo show = new ItemShowInfo();
        show.report_type = "1";
        show.report_title = "Accident";
        ReportItem item = new ReportItem(show);
        item.extraInfo = new ItemExtraInfo("0", "0", "1"); // third flag: description must be written
        return item;
    }

    private static MoreInfo more() {
        MoreInfo more = new MoreInfo();
        more.detail.title = "Accident details";
        more.detail.description = "Describe it";
        more.detail.button_desc = "Send";
        return more;
    }

    @Test
    public void descriptionEnablesSubmit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = NewMoreInfoActivity.getJumpTiThisIntent(host, item(), more(), "1");
        NewMoreInfoActivity page = Robolectric.buildActivity(NewMoreInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        Button submit = page.findViewById(R.id.report_more_submit_btn);
        assertEquals("Describe it " + page.getString(R.string.more_info_title_text_input_suffix_needed_star),
                ((TextView) page.findViewById(R.id.report_more_description)).getText().toString());
        assertEquals("Send", submit.getText().toString());
        assertFalse(submit.isEnabled());
        ((EditText) page.findViewById(R.id.report_more_edit_text)).setText("two lanes closed");
        int limit = page.getResources().getInteger(R.integer.more_info_input_max_length_new);
        assertEquals(page.getString(R.string.more_info_input_word_left_count, 16, limit),
                ((TextView) page.findViewById(R.id.input_word_left_count)).getText().toString());
        assertTrue(submit.isEnabled());

        Intent empty = NewMoreInfoActivity.getJumpTiThisIntent(host, null, null, "1");
        assertTrue(Robolectric.buildActivity(NewMoreInfoActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void submitUploadsUpdateToEventServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"toast_message\":\"Thanks\"}"));
        server.start();
        System.setProperty("kf.mappoi.host", server.url("/").toString());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            com.didi.sdk.util.DefaultPreferences.init(host.getApplication()); // the request interceptors read the device id
            ReportItem reported = item();
            reported.mapParameter = new MapParameter("116.4", "39.9", "Ring Road", "");
            NewMoreInfoActivity.jumpToThisForResultWithToken(host, reported, more(), "1", "r-7", "imei", 7, "tk");
            Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
            NewMoreInfoActivity page = Robolectric.buildActivity(NewMoreInfoActivity.class, intent).setup().get();
            ((EditText) page.findViewById(R.id.report_more_edit_text)).setText("two lanes closed");
            page.findViewById(R.id.report_more_submit_btn).performClick();

            RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(String.valueOf(upload), upload != null && upload.getPath().startsWith("/trafficevent"));
            assertTrue(upload.getPath(), upload.getPath().contains("reportid=r-7") && upload.getPath().contains("description=two"));
        } finally {
            System.clearProperty("kf.mappoi.host");
            server.shutdown();
        }
    }
}
