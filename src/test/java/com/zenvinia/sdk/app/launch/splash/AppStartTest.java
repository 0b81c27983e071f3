package com.zenvinia.sdk.app.launch.splash;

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
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.app.privacy.KFOkPrivacy;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.manager.PrivacyHandler;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.location.LocationHook;
import com.zenvinia.sdk.map.LocationPerformer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** The start: the manifest's Application runs its delegates, the launcher opens the main screen, the user agrees to the consent gate there and the main page shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void fresh() throws Exception {
        freshLocation();
    }

    public static void freshLocation() throws Exception {
        // the location gate, the location SDK and its facade, the app-wide location and KotlinUtils' application context keep the first
        // application they saw (the gate watches its activities), and an earlier main page's business context stays in
        // front; a real start has fresh ones
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
        ReflectionHelpers.setStaticField(LocationHook.class, "sProxy", null);
        ReflectionHelpers.setStaticField(DIDILocationManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(com.didi.sdk.location.DIDILocationManager.class, "instance", null); // and its facade, made again as the start makes it
        com.didi.sdk.location.DIDILocationInitializer.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(LocationPerformer.getInstance(), "appContext", null);
        Field context = Class.forName("com.zenvinia.sdk.util.KotlinUtilsKt").getDeclaredField("applicationContext"); // a final static
        Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Unsafe unsafe = (Unsafe) unsafeField.get(null);
        unsafe.putObject(unsafe.staticFieldBase(context), unsafe.staticFieldOffset(context), RuntimeEnvironment.getApplication());
        KFOkPrivacy.getInstance().pendingTasks.clear(); // and an empty consent queue
    }

    @After
    public void tearDown() {
        System.clearProperty("kf.rider.api.host");
        LocationPerformer.getInstance().g = null; // the app-wide last fix outlives the test
        KFOkPrivacy.getInstance().pendingTasks.clear(); // and so does the consent queue
    }

    @Test
    public void launcherOpensTheMainScreen() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DIDIApplication);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash resource is looked up on a pool thread; with none, the main screen follows 2 s later.
        Intent next = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shadowOf(splash).getNextStartedActivity(); }, p -> p != null);
        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = main.get();
        assertFalse(home.isFinishing());
        // The consent gate: the user agrees, as on a first start.
        DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        assertNotNull("no consent dialog", consent);
        consent.requireDialog().findViewById(R.id.privacy_policy_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivacyHandler.INSTANCE.isAgreePrivacyPolicy(home));
        assertEquals(UserStateService.UserState.PartialAuthorized, UserStateService.INSTANCE.getState());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"));
        // The main page's layout is up: map, side drawer and business entrance.
        assertNotNull(home.findViewById(R.id.home_entrance_view));
        assertNotNull(home.findViewById(R.id.navigation_drawer));
    }

    @Test
    public void returningUserStartRequestsHomeConfigAtFirstFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> paths = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getRequestUrl().encodedPath());
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.rider.api.host", server.url("/").toString()); // the ride API host serves the home config
        // A returning user: location permission held, consent stored by an earlier start and read as the start reads it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().putInt("user_state_server_state", 2).commit();
        UserStateService.INSTANCE.dealUserStateBlock(app);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shadowOf(splash).getNextStartedActivity(); }, p -> p != null);
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Wait.until(() -> paths.contains("/passenger/misconfig"));
        server.shutdown();
        assertNotNull("no fix reached the app's location", LocationPerformer.getInstance().getLastLocation());
        assertTrue("requests: " + paths, paths.contains("/passenger/misconfig"));
    }

    @Test
    public void firstStartAgreedAndGrantedRequestsHomeConfigAtFirstFix() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getRequestUrl().encodedPath());
                return new MockResponse().setBody("{\"errno\":0,\"data\":{}}");
            }
        });
        server.start();
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        firstStart();
        Wait.until(() -> paths.contains("/passenger/misconfig"));
        server.shutdown();
        assertNotNull("no fix reached the app's location", LocationPerformer.getInstance().getLastLocation());
        assertTrue("requests: " + paths, paths.contains("/passenger/misconfig"));
    }

    /** A new user's start (no consent stored, no permission): the user agrees, grants the location permission, and a GPS fix comes. */
    public static MainActivity firstStart() throws Exception {
        freshLocation();
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shadowOf(splash).getNextStartedActivity(); }, p -> p != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        consent.requireDialog().findViewById(R.id.privacy_policy_btn_right).performClick();
        ShadowActivity.PermissionsRequest asked = Wait.until(() -> shadowOf(home).getLastRequestedPermission(), p -> p != null);
        assertNotNull("no location permission request", asked);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Wait.until(() -> LocationPerformer.getInstance().getLastLocation() != null);
        return home;
    }
}
