package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Choose verification method job: without a signed-in user the multi-factor page refuses, reports the failure and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectVerifyTypeActivityTest {

    @Test
    public void refusesWithoutSignedInUser() {
        List<String> results = new ArrayList<>();
        ListenerManager.setMultiFactorListener(new LoginListeners.MultiFactorListener() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onFail(Exception e) { results.add("fail:" + e.getMessage()); }
            @Override public void onCancel() { results.add("cancel"); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectVerifyTypeActivity.class)
                .putExtra("mfa_scene", 1)
                .putExtra("verify_session_id", "vs-1");

        SelectVerifyTypeActivity page = Robolectric.buildActivity(SelectVerifyTypeActivity.class, intent).create().get();

        assertEquals(List.of("fail:illegal params"), results);
        assertTrue(page.isFinishing());
        ListenerManager.setMultiFactorListener(null);
    }
}
