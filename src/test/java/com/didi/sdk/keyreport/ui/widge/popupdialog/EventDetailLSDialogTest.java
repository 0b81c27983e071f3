package com.didi.sdk.keyreport.ui.widge.popupdialog;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Road-event detail job: a detail dialog shown without the event's details closes itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDetailLSDialogTest {

    @Test
    public void incompleteParamsCloseShownDialog() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EventDetailLSDialog dialog = new EventDetailLSDialog(page, new EventDetailViewParams()); // no event id
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }
}
