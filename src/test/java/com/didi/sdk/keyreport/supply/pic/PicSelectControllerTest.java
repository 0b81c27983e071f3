package com.didi.sdk.keyreport.supply.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Report photo job: a photo the camera app reports as taken reaches the listener with its file and uri. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicSelectControllerTest {

    @Test
    public void takenPhotoReachesListenerIntact() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Object[] got = new Object[2];
        PicSelectController controller = new PicSelectController(page, (file, uri) -> { got[0] = file; got[1] = uri; });
        File shot = File.createTempFile("shot", ".jpg");
        Uri shotUri = Uri.fromFile(shot);
        controller.takeShotTmpFile = shot;
        controller.takeShotUri = shotUri;
        // Launches the controller's key, as its own launch would (no camera app or FileProvider here).
        page.getActivityResultRegistry().register("PicSelectControllerTakeShot",
                new ActivityResultContracts.TakePicture(), r -> { }).launch(shotUri);
        controller.handleTakeShot(false); // registers the controller's callback under that key

        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);

        assertSame(shot, got[0]);
        assertEquals(shotUri, got[1]);
        assertTrue(shot.exists());
    }
}
