package com.zenvinia.onecar.business.car.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.didi.drouter.api.DRouter;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.webview.WebViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Ride preference settings job: the router path /activity/preference opens the H5 page; after the page's finishEvaluation, back closes it with RESULT_OK and isFinish; without it, back sets no result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PreferenceSettingActivityTest {

    @Test
    public void returnsTheEvaluationOnBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/preference";
        DRouter.build("/activity/preference").putExtra("web_view_model", model).start(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PreferenceSettingActivity.class.getName(), open.getComponent().getClassName());

        PreferenceSettingActivity page = Robolectric.buildActivity(PreferenceSettingActivity.class, open).setup().get();
        page.getWebView().getJavascriptBridge().invokeNativeMethod(model.url, new JSONObject()
                .put("module", "DidiBridgeAdapter").put("method", "callHandler")
                .put("arguments", new JSONArray().put("finishEvaluation").put(new JSONObject().put("isFinish", 1))).toString());
        assertTrue("the page closes only on back", !page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("isFinish", 0));

        PreferenceSettingActivity plain = Robolectric.buildActivity(PreferenceSettingActivity.class, open).setup().get();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
    }

    @Test
    public void leavesOtherKeysToTheSystem() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/preference";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreferenceSettingActivity.class).putExtra("web_view_model", model);
        PreferenceSettingActivity page = Robolectric.buildActivity(PreferenceSettingActivity.class, open).setup().get();
        assertFalse("volume keys are not eaten", page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(page.isFinishing());
    }
}
