package com.didi.security.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.business.guide.GuideActivity;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ModelUtil;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionAct2;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.DIDIApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Access-security SDK job: AccessSecurity.init then startCollect for face without a local model asks the model config (host kf.riskgateway.host) and downloads the model files for the engine; a failed config ends the session with MODEL_CONFIG_REQUEST_EXCEPTION. For OCR, a plain card of the init reply opens its capture page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AccessSecurityTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> configBodies = new ArrayList<>();
    private final CollectResult[] result = new CollectResult[1];
    private boolean configOk;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private String carface = ",\"gatherType\":\"1\",\"guidePageSwitch\":\"1\""; // the transport capture, no guide
    private String verify = "{}";
    private String card = "{\"cardName\":\"YHK1\",\"cardImgDesc\":\"Bank card front\",\"algoType\":16,\"typesetting\":0,\"viewColor\":{\"themeColor\":\"#FF7733\"}}";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                if (path.contains("risk_god_init_config_sdk")) { // the card the capture page is for
                    return new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"cards\":[" + card + "]}}}");
                }
                if (path.contains("dd_carface_guide_onesdk")) { // the car face page's config
                    return new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"angle\":\"car front\"" + carface + ",\"videoLength\":5"
                            + ",\"modelParam\":{\"carAlgTimeout\":10},\"viewColor\":{\"themeColor\":\"#FF7733\"}}}}");
                }
                if (path.contains("dd_carface_verify_onesdk")) { // the car's picture
                    return new MockResponse().setBody(verify);
                }
                if (path.contains("risk_god_upload_sdk")) { // the card's picture: refused
                    return new MockResponse().setBody("{\"data\":{\"code\":100013,\"message\":\"Card not recognised\"}}");
                }
                if (path.startsWith("/models/")) {
                    return new MockResponse().setBody("model:" + path.substring(8));
                }
                if (path.contains("dd_sdk_slim")) {
                    String body = request.getBody().readUtf8();
                    synchronized (configBodies) {
                        configBodies.add(path + " " + body);
                    }
                    boolean doorGod = body.contains("\"type\":1") || body.contains("\"type\":4"); // the OCR and car face models: served exactly the files the app asks for
                    if (!doorGod && (!configOk || !body.contains("\"type\":0"))) {
                        return new MockResponse().setBody("{\"data\":{\"code\":700001,\"message\":\"busy\"}}");
                    }
                    try {
                        JSONArray names = doorGod ? new JSONObject(body).getJSONArray("modelFilesNames") : new JSONArray(AlphaOnesdk.MODEL_DIFACE_FILES);
                        JSONArray models = new JSONArray();
                        for (int i = 0; i < names.length(); i++) {
                            String name = names.getString(i);
                            models.put(new JSONObject().put("name", name).put("url", request.getRequestUrl().resolve("/models/" + name).toString()));
                        }
                        return new MockResponse().setBody(new JSONObject().put("data", new JSONObject().put("code", 100000)
                                .put("result", new JSONObject().put("modelVersion", "v7").put("models", models))).toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        System.setProperty("kf.riskgateway.host", server.url("/").toString());
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        // the app start of an earlier test may have set OneSDK up with its own application
        com.didi.safety.onesdk.manager.OneSdkManager.appContext = null;
        AccessSecurity.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.riskgateway.host");
        server.shutdown();
        AccessSecurity.currentBizCode = 0;
        OneSdkManager.appContext = null;
        OneSdkManager.callback = null;
        OneSdkManager.oneSdkParam = null;
        OneSdkManager.businessStrategy = null;
        AlphaOnesdk.getInstance().setCustomModelDir(null);
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void faceWithoutModelDownloadsItOrEndsWithConfigError() throws Exception {
        configOk = false;
        startFace();
        Wait.until(() -> result[0] != null);
        assertNotNull(result[0]);
        assertEquals(OneSdkError.MODEL_CONFIG_REQUEST_EXCEPTION.code, result[0].code);
        String face = null;
        boolean fallback = false;
        synchronized (configBodies) {
            for (String b : configBodies) {
                if (b.contains("\"type\":0") && b.contains("dd_sdk_slimming_config_with_modelVersion")) face = b;
                fallback |= b.contains("\"type\":0") && b.contains("dd_sdk_sliming_config_with_model_fallback");
            }
        }
        assertNotNull(face);
        assertTrue(face, face.contains("\"sdkVersion\":\"12.13.0\""));
        assertTrue(fallback); // the fallback config was asked too

        configOk = true;
        startFace();
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getDir(AlphaOnesdk.MODEL_FILES_DIR, Context.MODE_PRIVATE);
        Wait.until(() -> AlphaOnesdk.getInstance().getCustomModelDir() != null);
        assertEquals(dir.getAbsolutePath(), AlphaOnesdk.getInstance().getCustomModelDir()); // the engine reads the downloaded models
        assertTrue(ModelUtil.hasLocalDiFaceModel());
        assertEquals("model:quality.all.bin", new String(java.nio.file.Files.readAllBytes(new File(dir, "quality.all.bin").toPath())));
        Wait.until(() -> result[0] != null); // the session goes on to its guide request: it ends here, not in a later test
    }

    /** Document capture: a plain horizontal card from the init reply opens its capture page, titled as the reply says. */
    @Test
    @Config(application = DIDIApplication.class) // the app's own start
    public void ocrCardOpensCapturePage() throws Exception {
        ActivityController<DetectActivity> capture = Robolectric.buildActivity(DetectActivity.class, openCapturePage("YHK1")).setup();
        assertEquals("Bank card front", ((TextView) capture.get().findViewById(R.id.bankcard_detect_title)).getText().toString());
        capture.pause().stop().destroy(); // left open, the page would stay the app's top activity for later tests
    }

    /** Document capture, portrait card (with and without the model) on a narrow phone: once the camera stand-in opens, its capture page lays out; without the model a touch on its capture button reaches it. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w360dp-h800dp") // the app's own start
    public void portraitCardLaysOutCapturePage() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        for (boolean model : new boolean[]{true, false}) { // the first session downloads the model
            card = "{\"cardName\":\"IDC2\",\"cardImgDesc\":\"ID card back\",\"algoType\":1,\"typesetting\":2,\"algoModelSwitch\":" + model
                    + ",\"viewColor\":{\"themeColor\":\"#FF7733\"}}";
            ActivityController<DetectActivity> capture = Robolectric.buildActivity(DetectActivity.class, openCapturePage("IDC2")).setup();
            idle(); // the page's layout pass, with the camera's size on its preview
            assertNull(result[0]);
            assertTrue(capture.get().findViewById(model ? R.id.gl_surface_view : com.didichuxing.security.ocr.R.id.shannon_detection_real_rect).isLaidOut());
            if (!model) { // the camera's mode: the capture button shows and a touch at its centre reaches it (not Upload over it)
                View shoot = capture.get().findViewById(R.id.shannon_detect_capture);
                int[] at = new int[2];
                shoot.getLocationInWindow(at);
                shoot.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + shoot.getWidth() / 2f, at[1] + shoot.getHeight() / 2f, 0));
                assertTrue(shoot.isShown() && shoot.isPressed());
                ImageView require = capture.get().findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_shoot_require);
                assertNotNull("the requirement button's image", require.getDrawable());
                tap(require); // the capture requirements open over the page
                assertTrue(capture.get().getSupportFragmentManager().findFragmentById(com.didichuxing.security.ocr.R.id.shannon_detection_fragment_container)
                        instanceof com.didichuxing.security.ocr.shannon.ShannonCaptureRequestFragment);
            }
            AccessSecurity.cancelCurrentProcess(); // the business ends the session
            capture.pause().stop().destroy();
            idle();
            result[0] = null;
        }
    }

    /** Document capture, ID card with the model on: served exactly the door-god files the app asks for, the engine takes them and the capture page opens. */
    @Test
    @Config(application = DIDIApplication.class) // the app's own start
    public void idCardWithModelOpensCapturePage() throws Exception {
        card = "{\"cardName\":\"IDC2\",\"cardImgDesc\":\"ID card back\",\"algoType\":1,\"typesetting\":2,\"algoModelSwitch\":true,\"viewColor\":{\"themeColor\":\"#FF7733\"}}";
        openCapturePage("IDC2"); // not MODEL_INIT_EXCEPTION
        assertTrue(AlphaOnesdk.getInstance().initialized);
    }

    /** Document capture with the guide on, portrait and landscape card, on an upright phone: the guide shows its start and album buttons (and the landscape guide its requirement text), start opens the capture page, and a picked picture goes on to it. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w360dp-h760dp-xhdpi") // the app's own start
    public void guidePageStartsCaptureAndTakesAlbumPick() throws Exception {
        for (String c : new String[]{"2,true", "2,false", "0,true"}) { // portrait (no model) with and without the album, landscape
            boolean portrait = c.startsWith("2"), album = c.endsWith("true");
            card = guideCard(portrait ? 2 : 0, album);
            Intent page = openPage("DZ_J1", GuideActivity.class);
            for (int tap : new int[]{R.id.album_buttom, portrait ? R.id.start_capture : R.id.btn_start_shoot}) {
                ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, page).setup();
                boolean shown = tap == R.id.album_buttom ? album : !(portrait && album); // the portrait album mode shows the album button in start's place
                assertEquals(shown, guide.get().findViewById(tap).isShown());
                View detail = guide.get().findViewById(R.id.capture_require_detail);
                assertTrue("requirement text shown with a width", portrait || detail.isShown() && detail.getWidth() > 0);
                if (shown) {
                    if (tap == R.id.album_buttom) {
                        pickPicture(guide.get());
                    } else {
                        tap(guide.get().findViewById(tap));
                    }
                    nextPage(DetectActivity.class);
                }
                guide.pause().stop().destroy();
            }
            AccessSecurity.cancelCurrentProcess();
            idle();
            result[0] = null;
        }
    }

    /** Portrait document capture from the album: on the upload page a touch on the picture leaves the page open and "Choose again" sits clear of the hint, the capture button is hidden; an upload the server refuses shows the failure page, title above message; its "Take again" opens the guide again, its "I know" ends the session with the server's code. */
    @Test
    @Config(application = DIDIApplication.class) // the app's own start
    public void portraitRefusedUploadShowsFailurePage() throws Exception {
        for (int button : new int[]{R.id.recapture_btn, R.id.iknow_btn}) {
            card = guideCard(2, true);
            ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, openPage("DZ_J1", GuideActivity.class)).setup();
            pickPicture(guide.get());
            Intent page = nextPage(DetectActivity.class);
            Wait.until(() -> guide.get().isFinishing()); // the picture is read off the main thread
            guide.pause().stop().destroy();
            ActivityController<DetectActivity> capture = Robolectric.buildActivity(DetectActivity.class, page).setup();
            idle();
            tap(capture.get().findViewById(R.id.shannon_upload_img)); // a touch on the picture leaves the page open: no quit dialog
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
            Rect hint = new Rect(), again = new Rect();
            capture.get().findViewById(R.id.shannon_detect_hinttitle).getHitRect(hint);
            capture.get().findViewById(R.id.shannon_upload_recapture_btn).getHitRect(again);
            assertFalse(hint + " " + again, Rect.intersects(hint, again));
            assertFalse(capture.get().findViewById(R.id.shannon_detect_capture).isShown()); // the camera's controls are off
            tap(capture.get().findViewById(R.id.shannon_upload_confirm));
            TextView message = Wait.until(() -> capture.get().findViewById(R.id.fail_msg), p -> p != null || result[0] != null);
            assertNull(result[0]);
            assertEquals("Card not recognised", message.getText().toString());
            idle();
            View titleView = capture.get().findViewById(R.id.fail_title);
            assertTrue(titleView.getBottom() + " " + message.getTop(), titleView.getBottom() <= message.getTop());
            tap(capture.get().findViewById(button));
            if (button == R.id.recapture_btn) {
                nextPage(GuideActivity.class);
                AccessSecurity.cancelCurrentProcess();
            } else {
                assertEquals(100013, result[0].code);
            }
            capture.pause().stop().destroy();
            idle();
            result[0] = null;
        }
    }

    /** Landscape capture on a phone held sideways: a touch on the card's frame leaves the page open (no "Stop taking photos?"), the shutter has a size and takes a touch. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w760dp-h360dp-xhdpi") // the app's own start
    public void landscapeCapturePageTakesTouches() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<DetectActivity> capture = Robolectric.buildActivity(DetectActivity.class, openCapturePage("YHK1")).setup();
        idle();
        tap(capture.get().findViewById(R.id.hktaxi_detect_rect));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        assertFalse(String.valueOf(result[0] == null ? null : result[0].code + result[0].message), capture.get().isFinishing());
        View shutter = capture.get().findViewById(R.id.camera_control);
        assertTrue(shutter.getWidth() + "x" + shutter.getHeight(), shutter.isShown() && shutter.getWidth() > 0 && shutter.getHeight() > 0);
        press(shutter);
        capture.pause().stop().destroy();
    }

    /** Landscape capture from the album: on its upload page a touch at Upload's centre reaches Upload. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w760dp-h360dp-xhdpi") // the app's own start
    public void landscapeUploadTakesTouch() throws Exception {
        card = guideCard(1, true).replace("\"algoType\":1,", "\"algoType\":10,"); // a landscape card with the album
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, openPage("DZ_J1", GuideActivity.class)).setup();
        pickPicture(guide.get());
        Intent page = nextPage(DetectActivity.class);
        Wait.until(() -> guide.get().isFinishing()); // the picture is read off the main thread
        guide.pause().stop().destroy();
        ActivityController<DetectActivity> capture = Robolectric.buildActivity(DetectActivity.class, page).setup();
        idle();
        press(capture.get().findViewById(R.id.btn_upload));
        capture.pause().stop().destroy();
    }

    /** Car face collect (transport capture, no guide): once its model is in, the capture page opens and lays out. */
    @Test
    @Config(application = DIDIApplication.class) // the app's own start
    public void carFacePageOpens() throws Exception {
        startCarFace();
        ActivityController<DetectActivity> capture = Robolectric.buildActivity(DetectActivity.class, nextPage(DetectActivity.class)).setup();
        idle();
        assertTrue(capture.get().findViewById(com.didichuxing.security.carface.R.id.shannon_detection_real_rect).isLaidOut());
        AccessSecurity.cancelCurrentProcess();
        capture.pause().stop().destroy();
        idle();
    }

    /** Car face with the guide and the album on: the guide shows, its album entry opens the album popup by touch, and a picture picked from its Upload goes on to the upload. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w360dp-h760dp-xhdpi") // the app's own start
    public void carFaceGuideAlbumPickUploads() throws Exception {
        carface = ",\"plateNo\":\"A12345\",\"doubleFlashSwitch\":\"0\",\"guidePageSwitch\":\"0\",\"albumUploadSwitch\":true,\"hasConfirmationPage\":\"1\",\"albumUploadImgLength\":1920,\"albumUploadImgSize\":5";
        startCarFace();
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, nextPage(GuideActivity.class)).setup();
        idle();
        tap(guide.get().findViewById(com.didichuxing.security.carface.R.id.start_album_capture));
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != null && popup.isShowing());
        pickPicture(guide.get(), popup.findViewById(com.didichuxing.security.carface.R.id.start_album_upload));
        Wait.until(() -> paths.stream().anyMatch(p -> p.contains("dd_carface_verify_onesdk"))); // the picture is read and sent off the main thread
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.contains("dd_carface_verify_onesdk")));
        AccessSecurity.cancelCurrentProcess();
        guide.pause().stop().destroy();
        idle();
    }

    /** Car face from the album, the picture refused by the server (100003): its dialog's button reads "I know", and a touch on it ends the session with the server's code. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w360dp-h760dp-xhdpi") // the app's own start
    public void carFaceRefusalDialogEndsByTouch() throws Exception {
        carface = ",\"plateNo\":\"A12345\",\"doubleFlashSwitch\":\"0\",\"guidePageSwitch\":\"0\",\"albumUploadSwitch\":true,\"hasConfirmationPage\":\"1\",\"albumUploadImgLength\":1920,\"albumUploadImgSize\":5";
        verify = "{\"data\":{\"code\":100003,\"message\":\"Not a car\"}}";
        startCarFace();
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, nextPage(GuideActivity.class)).setup();
        idle();
        tap(guide.get().findViewById(com.didichuxing.security.carface.R.id.start_album_capture));
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        pickPicture(guide.get(), popup.findViewById(com.didichuxing.security.carface.R.id.start_album_upload));
        TextView ok = Wait.until(() -> { android.app.Dialog d = ShadowDialog.getLatestDialog();
                return d != popup && d != null && d.isShowing() ? (TextView) d.findViewById(R.id.confirm) : null; }, b -> b != null); // the reply comes off the main thread
        assertEquals("I know", ok.getText().toString());
        tap(ok);
        assertEquals(100003, result[0].code);
        guide.pause().stop().destroy();
        idle();
    }

    /** Car face from the album with the confirmation page on an upright phone: the upload page shows the FAQ link clear of "Take again", and a touch at each one's centre reaches it. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w360dp-h760dp-xhdpi") // the app's own start
    public void carFaceAlbumUploadPageShowsFaqClearOfTakeAgain() throws Exception {
        carface = ",\"plateNo\":\"A12345\",\"doubleFlashSwitch\":\"0\",\"guidePageSwitch\":\"0\",\"albumUploadSwitch\":true"
                + ",\"hasConfirmationPage\":\"0\",\"albumUploadImgLength\":1920,\"albumUploadImgSize\":5";
        startCarFace();
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, nextPage(GuideActivity.class)).setup();
        idle();
        tap(guide.get().findViewById(com.didichuxing.security.carface.R.id.start_album_capture));
        pickPicture(guide.get(), ShadowDialog.getLatestDialog().findViewById(com.didichuxing.security.carface.R.id.start_album_upload));
        Intent page = nextPage(DetectActivity.class);
        com.zenvinia.rider.Wait.until(() -> guide.get().isFinishing()); // the picture is read off the main thread
        guide.pause().stop().destroy();
        ActivityController<DetectActivity> upload = Robolectric.buildActivity(DetectActivity.class, page).setup();
        View faq = upload.get().findViewById(com.didichuxing.security.carface.R.id.carface_faq_icon);
        View again = upload.get().findViewById(com.didichuxing.security.carface.R.id.carface_upload_recapture_btn);
        com.zenvinia.rider.Wait.until(() -> again.isShown() && again.getHeight() > 0);
        int[] f = new int[2], a = new int[2];
        faq.getLocationInWindow(f);
        again.getLocationInWindow(a);
        Rect faqRect = new Rect(f[0], f[1], f[0] + faq.getWidth(), f[1] + faq.getHeight()), againRect = new Rect(a[0], a[1], a[0] + again.getWidth(), a[1] + again.getHeight());
        assertFalse(faqRect + " " + againRect, Rect.intersects(faqRect, againRect));
        press(faq);
        press(again);
        AccessSecurity.cancelCurrentProcess();
        upload.pause().stop().destroy();
        idle();
    }

    /** Car face with the guide on and the album off: the guide shows its start button and no album button. */
    @Test
    @Config(application = DIDIApplication.class, qualifiers = "w360dp-h760dp-xhdpi") // the app's own start
    public void carFaceGuideWithoutAlbumShowsNoAlbumButton() throws Exception {
        carface = ",\"plateNo\":\"A12345\",\"doubleFlashSwitch\":\"0\",\"guidePageSwitch\":\"0\",\"albumUploadSwitch\":false";
        startCarFace();
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, nextPage(GuideActivity.class)).setup();
        idle();
        assertTrue(guide.get().findViewById(com.didichuxing.security.carface.R.id.start_capture).isShown());
        assertFalse(guide.get().findViewById(com.didichuxing.security.carface.R.id.start_album_capture).isShown());
        AccessSecurity.cancelCurrentProcess();
        guide.pause().stop().destroy();
        idle();
    }

    private void startCarFace() {
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-5").setBizCode(7).setOneId("one-5")
                .setBizType(BIZ_TYPE.TYPE_CAR_FACE).setHost(server.url("/").toString()).build();
        AccessSecurity.startCollect(param, new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
    }

    private static String guideCard(int typesetting, boolean album) {
        return "{\"cardName\":\"DZ_J1\",\"cardImgDesc\":\"Licence\",\"algoType\":1,\"typesetting\":" + typesetting
                + ",\"hintWriting\":\"The whole card, clear\",\"guidePageSwitch\":true,\"albumUploadSwitch\":" + album + ",\"albumUploadImgLength\":1920,\"albumUploadImgSize\":5"
                + ",\"viewColor\":{\"themeColor\":\"#FF7733\"}}";
    }

    /** Taps the guide's album button and picks a picture in the album that opens. */
    private static void pickPicture(GuideActivity guide) throws Exception {
        pickPicture(guide, guide.findViewById(R.id.album_buttom));
    }

    /** Taps the album button and picks a picture in the album that opens. */
    private static void pickPicture(GuideActivity guide, View albumButton) throws Exception {
        File file = File.createTempFile("album", ".png");
        file.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        tap(albumButton);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(guide).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** Starts OCR collect for the card as a business would, allows the camera, and gives the capture page's intent. */
    private Intent openCapturePage(String cardName) throws Exception {
        return openPage(cardName, DetectActivity.class);
    }

    /** As openCapturePage, for the page the card opens first (the guide page where the card turns it on). */
    private Intent openPage(String cardName, Class<?> first) throws Exception {
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-4").setBizCode(6).setOneId("one-4")
                .setBizType(BIZ_TYPE.TYPE_OCR).setCardArray(Collections.singletonList(cardName)).setHost(server.url("/").toString()).build();
        AccessSecurity.startCollect(param, new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
        return nextPage(first);
    }

    /** Gives the intent of the next page that the flow opens, allowing the camera where it asks. */
    private Intent nextPage(Class<?> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent page = Wait.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || !next.getComponent().getClassName().equals(CameraPermissionAct2.class.getName())) return next;
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // the user allows the camera
            Robolectric.buildActivity(CameraPermissionAct2.class, next).setup();
            return null;
        }, p -> p != null || result[0] != null);
        assertNull(result[0] == null ? null : result[0].code + " " + result[0].message, result[0]);
        assertEquals(expected.getName(), page.getComponent().getClassName());
        return page;
    }

    /** Touches the view's centre on its window, as a finger does. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a finger down at the view's centre on its window: the view is pressed (no other view over it takes the touch). */
    private static void press(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        assertTrue(view.isShown() && view.isPressed());
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    private void startFace() {
        result[0] = null;
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-3").setBizCode(5).setOneId("one-3")
                .setBizType(BIZ_TYPE.TYPE_FACE).build();
        AccessSecurity.startCollect(param, new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10); // the model task runs on its own thread
    }
}
