package com.zenvinia.onecar.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Third-party consent job: checkProtocol looks up the ids needing consent, shows their agreement dialog, and an "agree" tap submits the consent for those ids and answers true. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyDialogTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        server.shutdown();
    }

    @Test
    public void agreeingSubmitsConsentForLookedUpIds() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"tripcloud_record\":[416],\"tripcloud_service_auth\":[712]}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"top_title\":\"Please authorize\","
                + "\"auth_info\":[{\"title\":\"Partner terms\",\"subtitle\":\"Read first\",\"auth_object\":[{\"brand_name\":\"CloudRide\"}]}]}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        ThirdPartyDialog.checkProtocol(page, page.getSupportFragmentManager(), 2, agree -> {
            answers.add(agree);
            return Unit.INSTANCE;
        });
        RecordedRequest ids = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(ids);
        assertEquals("/gulfstream/transaction/v1/other/pGetAuthInfo", ids.getRequestUrl().encodedPath());
        assertEquals("2", ids.getRequestUrl().queryParameter("stage"));
        RecordedRequest info = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null); // asked from a coroutine on the main thread
        assertNotNull(info);
        assertEquals("[416]", info.getRequestUrl().queryParameter("record_id_list"));
        assertEquals("[712]", info.getRequestUrl().queryParameter("service_auth_id_list"));
        DialogFragment dialog = (DialogFragment) Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("ThirdPartyDialog"), p -> p != null);
        assertNotNull(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog() != null ? dialog.getDialog().getWindow().getDecorView() : dialog.getView();
        assertNotNull(find(root, "Please authorize")); // the dialog title
        assertNotNull(find(root, "Partner terms")); // one row per agreement
        assertTrue(answers.isEmpty());

        find(root, "同意").performClick();
        RecordedRequest consent = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(consent);
        assertEquals("/gulfstream/passenger-center/v1/other/pUpdateUserInfo", consent.getRequestUrl().encodedPath());
        assertEquals("1", consent.getRequestUrl().queryParameter("status")); // agreed
        assertEquals("{\"tripcloud_record\":\"[416]\",\"tripcloud_service_auth\":\"[712]\"}",
                consent.getRequestUrl().queryParameter("fields"));
        Wait.until(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, answers.get(0));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
