package com.didi.greatwall.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.greatwall.frame.component.act.GreatWallProgressHelper;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.HttpRequester;
import com.didi.greatwall.frame.manager.GreatWallParams;

import com.zenvinia.rider.Wait;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Identity verification flow job: GreatWall.execute asks the gateway for the flow's procedure and runs it; an end-of-flow procedure ends the flow with its outcome and the greatId. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreatWallTest {

    private final MockWebServer server = new MockWebServer();
    private String savedHost;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        savedHost = System.getProperty("kf.greatwall.host");
        System.setProperty("kf.greatwall.host", server.url("/").toString().replaceAll("/$", ""));
        setRequester(null); // the requester keeps the host it was built with
    }

    @After
    public void tearDown() throws Exception {
        setRequester(null);
        if (savedHost == null) {
            System.clearProperty("kf.greatwall.host");
        } else {
            System.setProperty("kf.greatwall.host", savedHost);
        }
        server.shutdown();
    }

    @Test
    public void endFlowProcedureEndsTheFlowWithItsOutcome() throws Exception {
        assertEquals(0, run(true).code);
        assertEquals(1, run(false).code);
    }

    @Test
    public void procedureQueryThatCannotBeSentHidesItsLoading() {
        GreatWallParams saved = Constants.greatWallParams;
        Constants.greatWallParams = null; // the flow's params are not set, so the query cannot be built
        final Result result = new Result();
        try {
            GreatWallProgressHelper.start(RuntimeEnvironment.getApplication(), "FACE", null, (code, json) -> result.code = code);
        } finally {
            Constants.greatWallParams = saved;
        }
        assertEquals(101, result.code);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private Result run(boolean success) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("dd_greatwall_query_procedure")) {
                    return new MockResponse().setBody("{\"apiCode\":200,\"apiMsg\":\"ok\",\"data\":{\"code\":100000,\"message\":\"ok\","
                            + "\"result\":{\"procedureType\":\"END_FLOW_PROCEDURE\",\"procedureParam\":{\"success\":" + success + "}}}}");
                }
                return new MockResponse().setBody("{\"apiCode\":200,\"data\":{\"code\":100000}}");
            }
        });
        JSONObject params = new JSONObject().put("token", "tk-7").put("greatId", "gw-" + success);
        final Result result = new Result();
        GreatWall.getInstance().execute(new GreatWallParams.Builder(RuntimeEnvironment.getApplication()).setParams(params).build(),
                new GreatWallCallback() {
                    @Override public void onEvent(int code, JSONObject json) {
                        result.code = code;
                        result.json = json;
                    }
                });
        RecordedRequest query = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null && r.getPath().contains("dd_greatwall_query_procedure"));
        Wait.until(() -> result.json != null);
        assertNotNull(query);
        String body = query.getBody().readUtf8();
        assertTrue(body, body.contains("token=tk-7"));
        assertNotNull(result.json);
        assertEquals("gw-" + success, result.json.optString("greatId"));
        return result;
    }

    private static void setRequester(HttpRequester value) throws Exception {
        Field f = HttpRequester.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, value);
    }

    private static class Result {
        int code = -100;
        JSONObject json;
    }
}
