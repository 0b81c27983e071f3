package com.didi.map.synctrip.sdk.syncv2.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.didi.map.synctrip.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** On-trip route choice job: the route dialog shows the tip, counts down, and reports confirm or timeout with the offered route id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncMultiRouteSelectDialogTest {

    @Test
    public void reportsConfirmAndTimeoutWithRouteId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        SyncMultiRouteSelectDialog.SyncMultiDialogListener listener = new SyncMultiRouteSelectDialog.SyncMultiDialogListener() {
            @Override
            public void onRouteChangeReason(int reason, long newRouteId) {
                answers.add(reason + "@" + newRouteId);
            }

            @Override
            public void onDialogDismiss() {
            }
        };

        SyncMultiRouteSelectDialog dialog = new SyncMultiRouteSelectDialog(activity, null);
        dialog.setSyncMultiDialogListener(listener);
        dialog.setIsOnTripNew(true);
        dialog.show(600, "Faster route, 3 min less", 42L);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("Faster route, 3 min less", dialog.contentTextView.getText().toString());
        dialog.findViewById(R.id.sync_confirm_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[" + SyncMultiRouteSelectDialog.DIALOG_DISSMISS_WITH_CONFIRM_BUTTON + "@42]", answers.toString());

        answers.clear();
        SyncMultiRouteSelectDialog timed = new SyncMultiRouteSelectDialog(activity, null);
        timed.setSyncMultiDialogListener(listener);
        timed.setIsOnTripNew(true);
        timed.show(600, "", 43L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.route_select_dialog_default_content), timed.contentTextView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse("the countdown closes the dialog", timed.isShowing());
        assertEquals("[" + SyncMultiRouteSelectDialog.DIALOG_DISSMISS_WITH_TIMER_CLOSE + "@43]", answers.toString());
    }
}
