package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.didi.unifylogin.base.net.LoginNetConstants;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.unifylogin.utils.LoginState;
import com.zenvinia.rider.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Account flow steps job (certification): the next button waits for every visible field, then the step signs in by code with the typed name and ID number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificationFragmentTest {

    @Test
    public void filledFormIsSentToPassport() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":41010,\"error\":\"id mismatch\"}"));
        server.start();
        LoginNetConstants.setBaseUrl(server.url("/").toString().replaceAll("/$", ""));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneLoginActivity.class)
                    .putExtra("next", LoginState.STATE_CERTIFICATION.getStateNum());
            OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            CertificationFragment step = (CertificationFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LoginState.STATE_CERTIFICATION.name());
            assertNotNull(step);
            View root = step.requireView();
            View next = root.findViewById(R.id.btn_next);

            ((EditText) root.findViewById(R.id.et_name)).setText("Li");
            ((EditText) root.findViewById(R.id.et_id_num)).setText("110101199001011234");
            if (root.findViewById(R.id.et_last_name).getVisibility() == View.VISIBLE) {
                assertFalse(next.isEnabled()); // last name still empty
                ((EditText) root.findViewById(R.id.et_last_name)).setText("Wei");
            }
            assertTrue(next.isEnabled());
            next.performClick();

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no sign-in request sent", request);
            assertEquals("/passport/login/v5/signInByCode", request.getRequestUrl().encodedPath());
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("110101199001011234"));
            assertTrue(body, body.contains("Li"));
        } finally {
            LoginProgressDialog.dismiss(); // the step's loading dialog, still open while the reply is on its way
            server.shutdown();
            LoginNetConstants.setBaseUrl(null);
        }
    }
}
