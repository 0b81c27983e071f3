package com.didi.sdk.keyreport.supply.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.keyreport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Report photo preview job: confirming deletion of the shown photo answers RESULT_OK; a missing photo closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicDisplayActivityTest {

    @Test
    public void confirmedDeleteAnswersOk() {
        Intent intent = new Intent().putExtra(PicDisplayActivity.KEY_IMAGE_URL, Uri.parse("file:///sdcard/report/1.jpg"));
        PicDisplayActivity activity = Robolectric.buildActivity(PicDisplayActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.top_titlebar_delete_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.delete_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPhotoClosesWithoutResult() {
        PicDisplayActivity activity = Robolectric.buildActivity(PicDisplayActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
