package com.didichuxing.publicservice.webview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Web camera permission job: every request from a web page gets one answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPermissionUtilsTest {

    /** A second camera request while the first is pending, or one from a finishing page, is denied rather than left unanswered. */
    @Test
    public void requestThatCannotBeAskedIsDenied() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] camera = {"android.webkit.resource.VIDEO_CAPTURE"};
        List<Boolean> answers = new ArrayList<>();
        WebPermissionCallback callback = answers::add;

        WebPermissionUtils.INSTANCE.onPermissionRequest(camera, activity, callback);
        assertEquals("first request waits for the user", 0, answers.size());
        WebPermissionUtils.INSTANCE.onPermissionRequest(camera, activity, callback);
        assertEquals(List.of(false), answers);

        activity.finish();
        WebPermissionUtils.INSTANCE.onPermissionRequest(camera, activity, callback);
        assertEquals(List.of(false, false), answers);
    }
}
