package com.zenvinia.onecar.business.car.position;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.location.DIDILocationInitializer;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Passenger location upload job: the uploader inits the track SDK, tracks while the order is picking up in the foreground with protection on, and stops when the grade is closed or the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackUploadManagerTest {

    @Before @After
    public void freshTrackSdk() { // a new process has no uploader nor track SDK set up yet; leave none for later classes
        ReflectionHelpers.setStaticField(TrackUploadManager.class, "instance", null);
        ReflectionHelpers.setField(TrackManager.getInstance(), "initParams", null);
    }

    @Test
    public void uploadFollowsGradeAndForeground() {
        Application app = RuntimeEnvironment.getApplication();
        DIDILocationInitializer.init(app);
        AbsUploadPosition pos = TrackUploadManager.getInstance(app);
        assertTrue(pos instanceof NewUploadPosition);
        assertTrue(TrackManager.getInstance().isInitialized());
        TrackClient client = ReflectionHelpers.getField(pos, "trackClient");

        // the home page turns upload on; the app is in front; the driver is on the way
        pos.enabled = true;
        pos.onGradeChanged(AbsUploadPosition.LocProtectGrade.GRADE_CLOSE);
        pos.onForeground();
        pos.onStatusChange(TrackUploadUtil.STATUS_ORDER_PICK);
        assertFalse("protection closed: no upload", client.isTracking());

        pos.onGradeChanged(AbsUploadPosition.LocProtectGrade.GRADE_MIDDLE);
        assertTrue("middle grade in front: upload", client.isTracking());

        // no background report time configured: going to the background stops it
        pos.onBackground();
        assertFalse(client.isTracking());

        pos.onForeground();
        assertTrue(client.isTracking());

        // trip over: middle grade stops at once
        pos.onStatusChange(TrackUploadUtil.STATUS_ORDER_FINISH);
        assertFalse(client.isTracking());

        // turned off by the page: nothing runs whatever the state
        pos.onStatusChange(TrackUploadUtil.STATUS_ORDER_ONSERVICE);
        assertTrue(client.isTracking());
        pos.enabled = false;
        pos.updateUpload();
        assertFalse(client.isTracking());
    }
}
