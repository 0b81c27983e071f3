package com.didi.webx.core.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.nasdk.R;
import com.didi.webx.api.WebxNaSDK;
import com.didi.webx.api.Xenv;
import com.didi.webx.entity.ConvertModel;
import com.didi.webx.entity.ConvertResult;
import com.didi.webx.view.ErrorActivity;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** Operation click job: a link outside the operation protocols is rejected (-2); a conversion the server refuses ends with its errno and opens the webx error screen, whose back button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExecuteClickTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.service.api.host");
        server.shutdown();
    }

    @Test
    public void rejectsForeignLinksAndShowsErrorScreenWhenConversionFails() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().endsWith("/cover/config")
                        ? "{\"errno\":40001,\"errmsg\":\"link expired\"}" : "{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.service.api.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        WebxNaSDK.INSTANCE.init(app, Xenv.KFPASSENGER, Collections.singletonList("kfwake://"),
                Collections.singletonList("kfop://"), r -> kotlin.Unit.INSTANCE);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AtomicReference<ConvertResult> end = new AtomicReference<>();
        WebxNaSDK.INSTANCE.operation().click(null, model(page, "https://other.site/x")).execute(r -> { end.set(r); return kotlin.Unit.INSTANCE; });
        assertEquals(Integer.valueOf(-2), end.get().getCode());

        // a link of the operation protocol goes to the server, which refuses it
        end.set(null);
        WebxNaSDK.INSTANCE.operation().click(null, model(page, "kfop://op/abc")).execute(r -> { end.set(r); return kotlin.Unit.INSTANCE; });
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return end.get() != null; });
        assertNotNull("the conversion never ended", end.get());
        assertEquals(Integer.valueOf(40001), end.get().getCode());
        assertTrue(!Operation.INSTANCE.getHasRequest().get());

        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals("页面找不到了～程序猿正努力寻找", ((TextView) screen.findViewById(R.id.tv_msg)).getText().toString());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingDialogClosesWhenThePageStops() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().endsWith("/cover/config")
                        ? new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE) : new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.service.api.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        WebxNaSDK.INSTANCE.init(app, Xenv.KFPASSENGER, Collections.singletonList("kfwake://"),
                Collections.singletonList("kfop://"), r -> kotlin.Unit.INSTANCE);
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();

        // the conversion is still waiting for the server when the user leaves the page
        WebxNaSDK.INSTANCE.operation().click(null, model(page.get(), "kfop://op/abc")).execute(r -> kotlin.Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        assertFalse(Operation.INSTANCE.getHasRequest().get());
    }

    private static ConvertModel model(FragmentActivity page, String url) {
        ConvertModel model = new ConvertModel();
        model.setActivity(page);
        model.setLifecycleOwner(page);
        model.setShortUrl(url);
        return model;
    }
}
