package com.didi.security.diface.appeal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.security.diface.R;
import com.didi.security.diface.appeal.AppealLauncher;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.event.TakePhotoDoneEvent;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.dfbasesdk.utils.BusUtils;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Face appeal photo job: AppealLauncher opens PhotoSubmitAct; a taken photo enables submit, the photo goes to dd_face_appeal_material_submit and a passed appeal ends the session with FACE_APPEAL_SUS; the back button ends it with USER_CANCEL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSubmitActTest {

    private final MockWebServer server = new MockWebServer();
    private final CollectResult[] result = new CollectResult[1];
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PhotoSubmitAct> controller;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(app);
        OneSdkManager.init(app);
        OneSdkManager.setHost(server.url("/").toString());
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-p").setBizCode(4).setOneId("one-p")
                .setBizType(BIZ_TYPE.TYPE_FACE).build();
        OneSdkManager.setOneSdkParam(param);
        OneSdkManager.setCallback(new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
        OneSdkManager.setBusinessStrategy(new DiFaceBusinessStrategy(param)); // the face session's strategy, as OneSdkBusiness sets it
        AppealParam appeal = new AppealParam("face-s1", 1);
        appeal.token = "tk-p";
        appeal.bizCode = 4;
        AppealLauncher.appealStart(app, appeal);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoSubmitAct.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PhotoSubmitAct.class, intent).setup();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
        OneSdkManager.host = null;
        OneSdkManager.appContext = null;
        OneSdkManager.callback = null;
        OneSdkManager.oneSdkParam = null;
        OneSdkManager.businessStrategy = null;
    }

    @Test
    public void takenPhotoIsSubmittedAndPassedAppealEndsSession() throws Exception {
        PhotoSubmitAct act = controller.get();
        View submit = act.findViewById(R.id.submit_btn);
        assertFalse(submit.isEnabled()); // nothing to send before a photo is taken
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        BusUtils.post(new TakePhotoDoneEvent("face.jpg", jpg.toByteArray()));
        assertTrue(submit.isEnabled());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.iv_appeal_photo_top).getVisibility());

        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"message\":\"passed\"}}"));
        submit.performClick();
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(req);
        assertEquals("/sec/risk-gateway/common/dd_face_appeal_material_submit", req.getRequestUrl().encodedPath());
        String body = req.getBody().readUtf8();
        assertTrue(body.contains("bareHeadPhoto") && body.contains("tk-p") && body.contains("face-s1"));

        AlertDialogFragment dialog = (AlertDialogFragment) Wait.until(() -> act.getSupportFragmentManager().getFragments().stream() // the reply comes back on the rpc thread
                .filter(f -> f instanceof AlertDialogFragment).reduce((a, b) -> b).orElse(null), p -> p != null);
        assertNotNull(dialog);
        assertEquals(null, result[0]);
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getView();
        android.widget.Button ok = (android.widget.Button) ((android.view.ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        assertEquals(act.getString(R.string.df_I_know), ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OneSdkError.FACE_APPEAL_SUS.code, result[0].code);
        assertTrue(act.isFinishing());
    }

    @Test
    public void titleBackEndsSessionAsUserCancel() {
        PhotoSubmitAct act = controller.get();
        act.findViewById(R.id.title_left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OneSdkError.USER_CANCEL.code, result[0].code);
        assertTrue(act.isFinishing());
        assertEquals(0, server.getRequestCount());
    }
}
