package com.didichuxing.publicservice.kingflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.fragment.LorreTroImgDialogFragment;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Marketing popups job: a page asks for its scene's resources, and the home poster the server answers pops up as the image dialog on the current activity; closing it frees the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LorreTroResourceApiTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ResourceManager.getManager().setActivity(null);
        System.clearProperty("publicservice.host");
        server.shutdown();
    }

    @Test
    public void homePosterPopsUpAsImageDialog() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"p_home_popup\":[{\"resname\":\"p_home_popup\","
                + "\"type\":\"posterImage\",\"image\":\"" + server.url("/a.png") + "\",\"activity_id\":7}]}}"));
        System.setProperty("publicservice.host", server.url("").toString().replaceAll("/$", ""));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResourceManager.getManager().setActivity(page); // the host hands over its top activity

        LorreTroResourceApi.showResourceDialog("home_page", "p_home_popup");
        RecordedRequest asked = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/resapi/activity/mget", asked.getPath());
        String body = asked.getBody().readUtf8();
        assertTrue(body, body.contains("resource_name=p_home_popup") && body.contains("menu_id=home_page"));

        LorreTroImgDialogFragment popup = (LorreTroImgDialogFragment) Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("LorreTroImgDialogFragment"),
                p -> p instanceof LorreTroImgDialogFragment);
        LorreTroResModel shown = (LorreTroResModel) popup.getArguments().getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);
        assertEquals(7, shown.activityId);
        assertTrue(popup.getDialog().isShowing());
        assertNotNull(popup.getDialog().findViewById(R.id.popViewpager)); // the poster's page

        popup.close(); // the user closes it: the manager moves on to an empty queue
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("LorreTroImgDialogFragment"));
    }
}
