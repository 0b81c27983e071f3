package com.zenvinia.onecar.lorretro.component.chopfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager;
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFEndServiceRpcService;
import com.zenvinia.onecar.lorretro.net.LorreTroHost;
import com.zenvinia.onecar.lorretro.net.refactor.KFRequestFactoryWrapper;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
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

/** Fare bargain card job: each time the trip-detail page resumes, the card asks for the order's bargain (cash-back) banner and shows it with its progress; no banner hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFChopFareComponentTest {

    /** The trip-detail page holding the card, as the end page's card list does. */
    public static class EndPage extends ComponentFragment {
        KFChopFareComponent card;
        @Override public int getLayoutId() { return 1015; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new PresenterGroup<IGroupView>(requireContext(), new Bundle()) {}; }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            card = new KFChopFareComponent();
            card.init(ComponentParams.create(getBusinessContext(), "king_flower", 1015).setActivity(getActivity()).setFragment(this), null);
            getPresenterGroup().addPresenter(card.getPresenter());
            return card.getView().getView();
        }
    }

    private final MockWebServer server = new MockWebServer();
    private Object savedLazyValue;
    private Object savedLazyInitializer;
    private Object savedAppContext;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        savedAppContext = appContext.get(null);
        appContext.set(null, RuntimeEnvironment.getApplication());
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the end-service API is a lazy that fixes its host when first used: make it build again in this test
        Object lazy = lazy();
        savedLazyValue = lazyField("_value").get(lazy);
        savedLazyInitializer = lazyField("initializer").get(lazy);
        // built as the lazy builds it, for this test's host
        lazyField("_value").set(lazy, new KFRequestFactoryWrapper().getFactory().newRpcService(
                IKFEndServiceRpcService.class, LorreTroHost.getApiHost()));
    }

    @After
    public void tearDown() throws Exception {
        lazyField("_value").set(lazy(), savedLazyValue);
        lazyField("initializer").set(lazy(), savedLazyInitializer);
        Field appContext = NimbleApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, savedAppContext);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void resumedPageShowsBargainBanner() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"h5_jump_url\":\"https://h5.example/bargain\","
                + "\"top_text\":\"Friends cut\",\"top_amount\":\"3.5\",\"bottom_text\":\"Invite more friends\","
                + "\"progress\":\"0.35\",\"show_progress_bar\":1}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-29";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        EndPage page = new EndPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/gulfstream/passenger-center/v2/other/pCashbackBanner", request.getRequestUrl().encodedPath());
        String sent = request.getBody().readUtf8() + "&" + request.getRequestUrl().query();
        assertEquals(true, sent.contains("order_id=o-29"));
        View card = page.card.getView().getView();
        TextView tip = card.findViewById(R.id.chop_fare_wx_tip_tv);
        Wait.until(() -> "Invite more friends".contentEquals(tip.getText()));
        assertEquals("Invite more friends", tip.getText().toString());
        assertEquals(View.VISIBLE, card.getVisibility());
        android.widget.SeekBar progress = card.findViewById(R.id.chop_fare_seekbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(35, progress.getProgress());
    }

    private static Object lazy() throws Exception {
        Field f = KFApiRequestManager.class.getDeclaredField("endServiceApi$delegate");
        f.setAccessible(true);
        return f.get(null);
    }

    private static Field lazyField(String name) throws Exception {
        Field f = lazy().getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
