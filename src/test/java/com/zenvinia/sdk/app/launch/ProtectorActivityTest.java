package com.zenvinia.sdk.app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.app.protector.ProtectorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Protection-process screen job: the repair screen shows the loading hint and a repair dialog; cancel closes the screen, confirm keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtectorActivityTest {

    /** By touch on a phone: the dialog's buttons read Confirm and Cancel. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void repairDialogConfirmKeepsScreenCancelClosesIt() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // the protection SDK set-up the screen belongs to (it also installs crash handling)
            new ProtectorManager().initProtectionSdk(RuntimeEnvironment.getApplication());
            checkScreen();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    private void checkScreen() {
        ProtectorActivity screen = Robolectric.buildActivity(ProtectorActivity.class).setup().get();
        assertEquals(screen.getString(R.string.protector_dialog_loading),
                ((TextView) screen.findViewById(R.id.loadingHint)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.protector_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(screen.getString(R.string.protector_dialog_msg), shadowOf(dialog).getMessage().toString());
        assertFalse("back must not close the repair dialog", shadowOf(dialog).isCancelable());

        assertEquals("Confirm", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        ProtectorActivity second = Robolectric.buildActivity(ProtectorActivity.class).setup().get();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        tap(again.getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertTrue(second.isFinishing());
    }

    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
