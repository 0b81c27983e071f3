package com.garvidor.didi.ipcall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvidor.didi.ipcall.manager.IPCallCore;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Driver video review call job: the incoming review rings with cancel/answer, switches to the in-call controls when connected, and closes on remote hang-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverVideoReviewActivityTest {

    @Test
    public void ringsThenConnectsThenEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // IPCallCore has no setters in this code; the host app's context is put in place as it would hold it
        Field context = IPCallCore.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(IPCallCore.getInstance(), app);
        try {
            DriverVideoReviewActivity page = Robolectric.buildActivity(DriverVideoReviewActivity.class).setup().get();
            TextView middle = page.findViewById(R.id.review_tv_middle);
            TextView right = page.findViewById(R.id.review_tv_right);
            assertEquals(page.getString(R.string.video_review_cancel), middle.getText().toString());
            assertEquals(page.getString(R.string.video_review_answer), right.getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.frame_call_in_tips).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.video_review_remote).getVisibility());

            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
            broadcasts.sendBroadcastSync(new Intent("CONNECT_READY"));
            assertEquals(page.getString(R.string.video_review_hangup), middle.getText().toString());
            assertEquals(page.getString(R.string.video_review_switch_camera), right.getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.frame_call_in_tips).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.video_review_remote).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.video_review_local).getVisibility());
            assertFalse(page.isFinishing());

            broadcasts.sendBroadcastSync(new Intent("ON_HANGUP_BY_REMOTE"));
            assertTrue(page.isFinishing());
        } finally {
            context.set(IPCallCore.getInstance(), null);
        }
    }
}
