package com.zenvinia.onecar.lorretro.component.retainpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager;
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFInServiceRpcService;
import com.zenvinia.onecar.lorretro.net.LorreTroHost;
import com.zenvinia.onecar.lorretro.net.refactor.KFRequestFactoryWrapper;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Retain passenger job: an order with a call-driver offer shows the offer card; cancelling the call first asks the server (type 1, step 0) and opens its confirm dialog; the driver arriving hides the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetainPassengerComponentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedLazyValue;
    private Object savedLazyInitializer;
    private Object savedAppContext;
    private Object savedDelegateContext;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        savedAppContext = appContext.get(null);
        appContext.set(null, RuntimeEnvironment.getApplication());
        Field delegateContext = DIDIApplicationDelegate.class.getDeclaredField("appContext"); // set by the app delegate's attachBaseContext
        delegateContext.setAccessible(true);
        savedDelegateContext = delegateContext.get(null);
        delegateContext.set(null, RuntimeEnvironment.getApplication());
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the in-service API is a lazy that fixes its host when first used: make it build again in this test
        Object lazy = lazy();
        savedLazyValue = lazyField("_value").get(lazy);
        savedLazyInitializer = lazyField("initializer").get(lazy);
        // built as the lazy builds it, for this test's host
        lazyField("_value").set(lazy, new KFRequestFactoryWrapper().getFactory().newRpcService(
                IKFInServiceRpcService.class, LorreTroHost.getApiHost()));
    }

    @After
    public void tearDown() throws Exception {
        lazyField("_value").set(lazy(), savedLazyValue);
        lazyField("initializer").set(lazy(), savedLazyInitializer);
        Field appContext = NimbleApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, savedAppContext);
        Field delegateContext = DIDIApplicationDelegate.class.getDeclaredField("appContext");
        delegateContext.setAccessible(true);
        delegateContext.set(null, savedDelegateContext);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void cancelCallAsksServerThenConfirms() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"cancel_info\":{\"title\":\"Stop looking for a new car?\","
                + "\"cancel_button\":\"Stop\",\"uncancel_button\":\"Keep looking\"}}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-83";
        order.callDriverData = new DTSDKOrderDetail.CallDriverData();
        order.callDriverData.title = "Looking for a closer driver";
        order.callDriverData.subTitle = "Your current driver is far away";
        order.callDriverData.buttonText = "Cancel the search";
        order.callDriverData.changeCarType = "far_driver";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        RetainPassengerComponent card = new RetainPassengerComponent(); // as the in-trip page builds its retain card
        card.init(ComponentParams.create(business, "king_flower", 1010).setActivity(activity), null);
        View root = card.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(activity, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            assertEquals(View.VISIBLE, root.getVisibility());
            assertEquals("Your current driver is far away", ((TextView) root.findViewById(R.id.scwl_sub_title)).getText().toString());
            TextView cancel = root.findViewById(R.id.scwl_btn_cancel);
            assertEquals("Cancel the search", cancel.getText().toString());

            cancel.performClick();
            RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals("/gulfstream/performance/v1/other/pUpdateOrderAfterStrived", first.getRequestUrl().encodedPath());
            assertEquals("o-83", first.getRequestUrl().queryParameter("oid"));
            assertEquals("1", first.getRequestUrl().queryParameter("type"));
            assertEquals("0", first.getRequestUrl().queryParameter("step"));
            assertEquals("far_driver", first.getRequestUrl().queryParameter("api_scene"));
            DialogFragment confirm = (DialogFragment) Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"), p -> p != null);
            assertNotNull(confirm);
            confirm.dismissAllowingStateLoss();
            shadowOf(Looper.getMainLooper()).idle();

            BaseEventPublisher.getPublisher().publish("event_onservice_driver_arrive");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, root.getVisibility());
        } finally {
            group.removePresenter(card.getPresenter());
        }
    }

    @Test
    public void offerWithoutItsOwnTextShowsDefaultText() {
        CarOrder order = new CarOrder();
        order.oid = "o-84";
        order.callDriverData = new DTSDKOrderDetail.CallDriverData(); // no default text, no end time: the tip shows at once
        order.callDriverData.title = "Looking for a closer driver";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        RetainPassengerComponent card = new RetainPassengerComponent();
        card.init(ComponentParams.create(business, "king_flower", 1010).setActivity(activity), null);
        TextView tip = card.getView().getView().findViewById(R.id.scwl_default_content);
        assertEquals(activity.getString(R.string.retain_passenger_default_content), tip.getText().toString());
    }

    private static Object lazy() throws Exception {
        Field f = KFApiRequestManager.class.getDeclaredField("inServiceApi$delegate");
        f.setAccessible(true);
        return f.get(null);
    }

    private static Field lazyField(String name) throws Exception {
        Field f = lazy().getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
