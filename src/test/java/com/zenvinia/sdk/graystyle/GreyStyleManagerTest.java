package com.zenvinia.sdk.graystyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.zenvinia.sdk.graystyle.storage.PsgGreyStyleFlagStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Grey-out mode job: a server answer "grey on" is stored and the hooked page is drawn grey. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreyStyleManagerTest {

    @Test
    public void greyAnswerIsStoredAndGreysTheHookedPage() {
        Application app = RuntimeEnvironment.getApplication();
        PsgGreyStyleFlagStorage storage = new PsgGreyStyleFlagStorage(app);

        // the request stands in for the server call the start task hands in; it answers "grey on"
        GreyStyleManager.init(app, callback -> callback.onNeedApplyGreyStyle(), storage,
                GrayWhitePages.getWhitePages());
        assertTrue(new PsgGreyStyleFlagStorage(app).getGreyFlag());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        assertEquals(View.LAYER_TYPE_NONE, content.getLayerType());
        GreyStyleManager.hookActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.LAYER_TYPE_HARDWARE, content.getLayerType());
    }
}
