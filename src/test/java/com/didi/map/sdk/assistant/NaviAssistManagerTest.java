package com.didi.map.sdk.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.state.State;

import com.didi.map.sdk.assistant.nav.IDriverInfo;
import com.didi.map.sdk.assistant.nav.ISelfDrivingPageInfo;
import com.didi.map.sdk.assistant.net.NaviAssistApiImp;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.zenvinia.rider.Wait;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Map voice assistant job: a recognised utterance with no network, or an empty one, reaches the page's action executor as the matching exception action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NaviAssistManagerTest {

    @Test
    public void offlineOrEmptyUtteranceGivesExceptionAction() {
        NaviAssistManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        final List<ActionResult> executed = new ArrayList<>();
        IActionExecutor executor = new IActionExecutor() {
            @Override public void executeAction(ActionResult actionResult) { executed.add(actionResult); }
        };
        NaviAssistManager manager = NaviAssistManager.getInstance(app).setActionExecutor(executor);

        // online, but nothing was recognised
        manager.setCurrentState(State.SENTTEXT);
        manager.getAction("", null);
        assertEquals(1, executed.size());
        assertEquals("exception", executed.get(0).action);
        assertEquals(State.PROCESSINTENT, manager.getCurrentState());

        // offline: the request is never built
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.setCurrentState(State.SENTTEXT);
        manager.getAction("导航去机场", null);
        assertEquals(2, executed.size());
        assertEquals("exception_net_unavailable", executed.get(1).action);
        assertEquals("请检查网络设置", executed.get(1).actionSkipTts);
        assertSame(executed.get(1), VoiceManager.getInstance().getCacheActionResult());
        assertEquals(State.PROCESSINTENT, manager.getCurrentState());
    }

    @Test
    public void serverActionReachesExecutor() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"action\":\"navi_start\",\"actionSuccTts\":\"好的\"}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("kf.naviassist.host", server.url("/").toString()); // read when the API is first made
        NaviAssistApiImp.sInstance = null;

        NaviAssistManager.instance = null;
        final List<ActionResult> executed = new ArrayList<>();
        IActionExecutor executor = new IActionExecutor() {
            @Override public void executeAction(ActionResult actionResult) { executed.add(actionResult); }
        };
        NaviAssistManager manager = NaviAssistManager.getInstance(app).setActionExecutor(executor);
        manager.config = new NaviAssistConfig();
        manager.setCommonInfo(new IDriverInfo() {
            @Override public String getDriverId() { return "1001"; }
            @Override public String getDriverPhone() { return ""; }
            @Override public String getDriverToken() { return "tok"; }
        }, null);
        manager.setSelfDrivingPageInfo(new ISelfDrivingPageInfo() {
            @Override public RpcPoiBaseInfo getEndPoi() { return null; }
            @Override public String getPageName() { return "rec_page"; }
            @Override public RpcPoiBaseInfo getStartPoi() { return null; }
            @Override public List<RpcPoiBaseInfo> getWayPois() { return null; }
        });
        manager.setCurrentState(State.SENTTEXT);

        manager.getAction("导航去机场", null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/voiceassist/action?"));
        assertTrue(request.getPath(), request.getPath().contains("cur_page=rec_page"));
        Wait.until(() -> !executed.isEmpty());
        assertEquals(1, executed.size());
        assertEquals("navi_start", executed.get(0).action);
        assertEquals(State.PROCESSINTENT, manager.getCurrentState());
        server.shutdown();
        System.clearProperty("kf.naviassist.host");
        NaviAssistApiImp.sInstance = null;
    }
}
