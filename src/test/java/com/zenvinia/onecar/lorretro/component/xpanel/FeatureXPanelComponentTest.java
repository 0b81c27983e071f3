package com.zenvinia.onecar.lorretro.component.xpanel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.travel.psnger.model.response.CancelInfo;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Bottom panel job on the cancelled page (1020): the feature panel fills itself with the page's cards, the cancel info card among them, and the status banner on top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureXPanelComponentTest {

    /** A cancelled-order page that builds its panel as the page templates do. */
    public static class CancelPage extends ComponentFragment {
        IComponent<?, ?> panel;
        @Override public int getLayoutId() { return 1020; }
        @Override protected String getBusinessName() { return "king_flower"; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new PresenterGroup<IGroupView>(requireContext(), new Bundle()) {}; }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            panel = createComponent("xpanel_feature", null, null, null);
            return panel.getView().getView();
        }
    }

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() { // the banner's message request
            @Override public MockResponse dispatch(RecordedRequest request) { return new MockResponse().setBody("{\"errno\":0}"); }
        });
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(org.robolectric.RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode.getInstance().setEnv(server.url("/").toString()); // the safety card's shield service
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(org.robolectric.RuntimeEnvironment.getApplication());
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void cancelledPanelHoldsCancelCardAndBanner() throws Exception {
        CancelInfo info = new CancelInfo();
        info.parse(new JSONObject("{\"title_text\":\"You cancelled\",\"content\":\"No fee\"}"));
        CarOrder order = new CarOrder();
        order.oid = "o-19";
        order.status = 6;
        order.carCancelTrip = new CarCancelTrip();
        order.carCancelTrip.cancelInfo = info;
        DDTravelOrderStore.setCurrentOrder(order);
        ComponentLoader.init(); // as the app start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CancelPage page = new CancelPage();
        // the app's navigation: the cancel page is on top
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("getTopFragment")) return page;
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(activity, navigation, null, null, null, null, null, null, null, null);
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = page.panel.getView().getView();
        assertNotNull(find(panel, "You cancelled")); // the cancel info card
        assertNotNull(find(panel, activity.getString(com.zenvinia.rider.R.string.cancel_card_title_default))); // the banner
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
