package com.didi.map.sdk.assistant.business.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.WakeScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Wake-scene voice prompts job: enter picks the route-change, destination or yaw presenter by scene, and refuses a missing scene or page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WakeSceneDispatcherTest {

    @Test
    public void picksPresenterByScene() {
        Application app = RuntimeEnvironment.getApplication();
        WakeSceneDispatcher.WakeSceneParams params = new WakeSceneDispatcher.WakeSceneParams();

        AbsWakeScenePresenter route = WakeSceneDispatcher.enter(app, "navi_page", WakeScene.CHANGE_ROUTE, params, null);
        assertTrue(route instanceof ChangeRouteScenePresenter);
        assertEquals("\"pop_event_info\":{\"event_name\":\"change_route\",\"opt_type\":1}", route.getPageProperties());

        // the destination scene reads the server's last action result, cached by VoiceManager
        ActionResult last = new ActionResult();
        last.action = "navi_start";
        VoiceManager.getInstance().dispatchActionResult(last);
        AbsWakeScenePresenter dest = WakeSceneDispatcher.enter(app, "navi_page", WakeScene.MODIFY_DEST_MULTI, params, null);
        assertTrue(dest instanceof ChangeDestWakeScene);
        assertEquals("\"pop_event_info\":{\"event_name\":\"modify_dest_multi\",\"opt_type\":3}", dest.getPageProperties());

        assertTrue(WakeSceneDispatcher.enter(app, "navi_page", WakeScene.NAVI_YAW, params, null)
                instanceof NaviYawWakeScenePresenter);

        assertNull(WakeSceneDispatcher.enter(app, "navi_page", null, params, null));
        assertNull(WakeSceneDispatcher.enter(app, "", WakeScene.CHANGE_ROUTE, params, null));
    }
}
