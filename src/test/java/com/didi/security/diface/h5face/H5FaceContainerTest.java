package com.didi.security.diface.h5face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.safety.onesdk.event.H5FaceDoneEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** H5 face page job: H5FaceContainer started with the degrade URL (as DiFaceBusinessStrategy builds it) loads it in its web view with the kyc user agent and closes on H5FaceDoneEvent; without a URL it cancels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5FaceContainerTest {

    @Test
    public void loadsTheFaceUrlAndClosesWhenDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5FaceContainer.class);
        intent.putExtra("h5face_url", "https://h5face.example.test/verify?t=1");
        ActivityController<H5FaceContainer> c = Robolectric.buildActivity(H5FaceContainer.class, intent).setup();
        H5FaceContainer page = c.get();
        assertEquals("https://h5face.example.test/verify?t=1", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getUserAgentString(),
                page.webView.getSettings().getUserAgentString().endsWith(";kyc/h5face;kyc/2.0"));
        assertFalse(page.isFinishing());
        BusUtils.post(new H5FaceDoneEvent());
        assertTrue(page.isFinishing());
        c.destroy();
    }

    @Test
    public void emptyUrlCancels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5FaceContainer.class);
        intent.putExtra("h5face_url", "");
        H5FaceContainer page = Robolectric.buildActivity(H5FaceContainer.class, intent).create().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertNull(page.webView);
    }
}
