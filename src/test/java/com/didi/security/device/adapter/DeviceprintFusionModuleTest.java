package com.didi.security.device.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.security.device.PhoneTokenManager;
import com.didi.security.device.Token;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.CallbackFunctions;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Device fingerprint JS bridge job: a page's obtainDeviceprintData call gets the current device token as dtc/dts/dtsd. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceprintFusionModuleTest {

    private static CallbackFunction callback(List<Object> answers) {
        return CallbackFunctions.CallbackFunction(args -> {
            answers.add(args[0]);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void pageGetsTheCurrentDeviceToken() throws Exception {
        DeviceprintFusionModule module = new DeviceprintFusionModule(null);
        List<Object> answers = new ArrayList<>();

        // no token issued yet: code -1 and no values
        module.obtainDeviceprintData(new JSONObject(), callback(answers));
        Token token = new Token();
        token.code = 0;
        token.deviceToken = "dt-9";
        token.sessionId = "sid-2";
        PhoneTokenManager.getInstance().setToken(token);
        try {
            module.obtainDeviceprintData(new JSONObject(), callback(answers));
        } finally {
            PhoneTokenManager.getInstance().setToken(null);
        }

        assertEquals(2, answers.size());
        assertEquals("{\"dtc\":-1}", answers.get(0).toString());
        JSONObject page = (JSONObject) answers.get(1);
        assertEquals(0, page.getInt("dtc"));
        assertEquals("dt-9", page.getString("dts"));
        assertEquals("sid-2", page.getString("dtsd"));
    }
}
