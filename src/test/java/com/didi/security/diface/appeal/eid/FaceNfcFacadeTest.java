package com.didi.security.diface.appeal.eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** Face + NFC ID appeal job: FaceNfcFacade.startNfcDetect asks dd_eid_guide_v2 for the guide, applies the style colors and starts FaceNfcGuideActivity with it; a refusal shows the server message with a quit that reports FACE_APPEAL_FAIL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceNfcFacadeTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        OneSdkManager.init(RuntimeEnvironment.getApplication());
        OneSdkManager.setHost(server.url("/").toString());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        OneSdkManager.host = null;
        OneSdkManager.appContext = null;
        FaceNfcFacade.instance = null;
    }

    @Test
    public void guideReplyStartsTheGuidePageWithStyleColors() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"cardName\":\"ID card\",\"sessionId\":\"s-7\",\"cardImgDesc\":\"Hold the card\"}}}"));
        FaceNfcAppealParam p = param();
        p.style = 1;
        start(p);
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sec/risk-gateway/common/dd_eid_guide_v2", req.getRequestUrl().encodedPath());
        String body = req.getBody().readUtf8();
        assertTrue(body, body.contains("tok-1") && body.contains("sess-9"));
        waitFor("guide");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaceNfcGuideActivity.class.getName(), started.getComponent().getClassName());
        FaceNfcGuideResult guide = (FaceNfcGuideResult) started.getSerializableExtra("params");
        assertEquals("s-7", guide.sessionId);
        assertEquals("ID card", guide.cardName);
        assertEquals("#52087A", FaceNfcFacade.getInstance().getViewColor().themeColor); // nfcBizCode 1: style 1 palette

        // the guide page it opened: the server's card text, then "read ID card" with NFC on opens the NFC page
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        FaceNfcGuideActivity page = Robolectric.buildActivity(FaceNfcGuideActivity.class, started).setup().get();
        assertEquals("Hold the card", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.tv_read_idcard).performClick();
        Intent nfc = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceNfcDetectActivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals("s-7", ((FaceNfcGuideResult) nfc.getSerializableExtra("params")).sessionId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusalShowsServerMessageAndQuitReportsAppealFail() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":700111,\"message\":\"card not supported\"}}"));
        start(param());
        waitFor("dialog");
        DialogFragment dlg = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dlg = (DialogFragment) f;
        }
        assertNotNull(dlg);
        View root = dlg.getDialog().getWindow().getDecorView();
        assertNotNull(findText(root, "card not supported"));
        assertFalse(events.contains("guide"));
        findText(root, OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_df_exit)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("quit " + OneSdkError.FACE_APPEAL_FAIL.code));
    }

    @Test
    public void appealCheckNetworkFailureShowsTheNetworkError() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        FaceNfcFacade.getInstance().nfcAppealParam = param();
        FaceNfcHttpHelper.requestAppealCheck(activity, null, new FaceNfcHttpHelper.CheckCallback() {
            @Override public BuryPoint buildBuryPoint() { return new BuryPoint(null); }
            @Override public DiSafetyLoading buildLoading() { return new DiSafetyLoading(activity); }
            @Override public OneSdkDialog buildDialog() { events.add("dialog"); return new OneSdkDialog(activity); }
            @Override public void onCheckSuccess() { }
            @Override public void onCheckFail(OneSdkError err) { }
            @Override public void onInAppeal() { }
            @Override public void onRetryAppeal() { }
        });
        waitFor("dialog");
        DialogFragment dlg = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dlg = (DialogFragment) f;
        }
        assertNotNull(dlg);
        assertNotNull(findText(dlg.getDialog().getWindow().getDecorView(), OneSdkManager.getString(R.string.safety_onesdk_net_exception)));
    }

    private FaceNfcAppealParam param() {
        FaceNfcAppealParam p = new FaceNfcAppealParam();
        p.token = "tok-1";
        p.nfcBizCode = 1;
        p.eidAppealSessionId = "sess-9";
        return p;
    }

    private void start(FaceNfcAppealParam p) {
        FaceNfcFacade.getInstance().startNfcDetect(p, null, new FaceNfcFacade.FaceNfcAppealCallback() {
            @Override public void onRetryAppealBeforeGuide() { events.add("retry"); }
            @Override public void onQuitAppealBeforeGuide(OneSdkError error) { events.add("quit " + error.code); }
            @Override public void onStartGuide() { events.add("guide"); }
            @Override public DiSafetyLoading buildLoading() { return new DiSafetyLoading(activity); }
            @Override public OneSdkDialog buildDialog() { events.add("dialog"); return new OneSdkDialog(activity); }
            @Override public BuryPoint buildBuryPoint() { return new BuryPoint(null); }
        });
    }

    private void waitFor(String event) throws InterruptedException {
        Wait.until(() -> events.contains(event)); // the answer comes back on the rpc thread
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains(event));
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
