package com.garvidor.didi.ipcall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** VoIP call screen job: the call page shows the queue, then the live call, and closes when the remote side hangs up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IPCallActivityTest {

    @Test
    public void followsCallStatusUntilRemoteHangup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // IPCallCore has no setters in this code; the host app's context is put in place as it would hold it
        Field context = IPCallCore.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(IPCallCore.getInstance(), app);
        Intent intent = new Intent(app, IPCallActivity.class).putExtra("extra_status", 1).putExtra("extra_queue_num", 3);
        ActivityController<IPCallActivity> controller = Robolectric.buildActivity(IPCallActivity.class, intent);
        try {
            IPCallActivity page = controller.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TextView status = page.findViewById(R.id.status_text);
            assertEquals(page.getString(R.string.ip_call_queue), status.getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.queue_num_layout).getVisibility());
            assertEquals("3", ((TextView) page.findViewById(R.id.queue_num)).getText().toString());

            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
            broadcasts.sendBroadcastSync(new Intent("CALL_STATUS_CHANGED").putExtra("extra_status", 2));
            assertEquals(page.getString(R.string.ip_call_calling), status.getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.queue_num_layout).getVisibility());
            assertFalse(page.isFinishing());

            broadcasts.sendBroadcastSync(new Intent("ON_HANGUP_BY_REMOTE"));
            assertTrue("the remote hang-up closes the page", page.isFinishing());
        } finally {
            controller.destroy(); // drops its status receivers
            context.set(IPCallCore.getInstance(), null);
        }
    }
}
