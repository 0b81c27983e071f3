package com.zenvinia.onecar.lorretro.template.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.sdk.foundation.bronzedoor.component.ComponentLayout;
import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure;
import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.address.address.bottom.bean.BlockInfo;
import com.sdk.address.widget.multitype.MultiTypeAdapter;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel;
import com.zenvinia.onecar.lorretro.component.formaddress.SchemeToSugProcessor;
import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.misconfig.model.MisConfigInfo;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.didi.map.flow.MapFlowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Ride home page job: the home the SPI finder gives places server-listed cards: running_order right after the address tab, emotion card on top. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class BronzeDoorHomeFragmentTest {

    private static Object engine(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            if (t == CollisionMarker.class) return new CollisionMarker((ICollisionMarkerDelegate) engine(ICollisionMarkerDelegate.class));
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t) : null;
        });
    }

    /**
     * The home map scene takes its map flow from the business context in front. Tests that make one
     * from a main screen whose map never came up (KFTurboOrderRecoverModuleTest and the other
     * recovery/safety router tests) leave it set, and the manager ignores a null, so clear the field.
     */
    @Before
    @After
    public void clearBusinessContext() {
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
    }

    private BronzeDoorHomeFragment open(FragmentActivity home) {
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication());
        BusinessContext business = new BusinessContext();
        MapFlowView mapFlow = new MapFlowView(home);
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class), null); // map engine stand-in
        ReflectionHelpers.setField(mapFlow.getMapView(), "map", map);
        business.assemble(home, null, map, null, mapFlow, null, null, null, null, null);
        business.setBusinessInfo(new BusinessInfo("king_flower", 260));
        BronzeDoorHomeFragment page = (BronzeDoorHomeFragment) new HomeFragmentFinderImpl().getHomeFragment();
        page.setBusinessContext(business);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void pageCardsArePlacedAroundAddressTab() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BronzeDoorHomeFragment page = open(home);
        int tab = page.mComponentContainer.indexOfChild(page.getView().findViewById(R.id.home_tab_address_layout));
        int before = page.mComponentContainer.getChildCount();

        page.onBDPageReqSucceed(new LayoutStructure(null, Arrays.asList(
                new ComponentData(0, 1, "running_order", null, null, null, null),
                new ComponentData(0, 2, "emotion_card", null, null, null, null)), null));
        shadowOf(Looper.getMainLooper()).idle();
        // the running_order card goes right after the address tab; the emotion card stays above it
        assertEquals(before + 1, page.mComponentContainer.getChildCount());
        assertEquals(tab, page.mComponentContainer.indexOfChild(page.getView().findViewById(R.id.home_tab_address_layout)));
        assertTrue(page.mComponentContainer.getChildAt(tab + 1) instanceof ComponentLayout);
    }

    /** The address tab holds the now/booking tabs and the address form; the form hears /home/sug_end (with no start yet it asks for one). */
    @Test
    public void addressTabHoldsFormThatOpensDestinationSearch() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BronzeDoorHomeFragment page = open(home);
        ViewGroup tab = page.getView().findViewById(R.id.home_tab_address_layout);
        assertEquals("menu_tab", tab.getChildAt(0).getTag(R.string.tag_component_name));
        assertEquals("form_address", tab.getChildAt(1).getTag(R.string.tag_component_name));
        ShadowToast.reset(); // only what the route brings
        new SchemeToSugProcessor().openPage(home, null, Uri.parse("kfhxztravel://king_flower/home/sug_end"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.oc_form_address_no_start), ShadowToast.getTextOfLatestToast());
    }

    /** With a start set, /home/sug_end on the main screen's own home page opens the destination search page. */
    @Test
    public void sugEndWithStartOpensDestinationSearch() {
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication());
        // pages earlier tests left open hear the route too; the first to open the search page takes the
        // one-second click interval (PoiSelectorCommonUtil) from this page: only this screen's page listens
        BaseEventPublisher.getPublisher().removeEvent("event_route_to_sug_end");
        BaseEventPublisher.getPublisher().removeEvent("event_home_redirect_sug");
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Address start = new Address();
        start.displayName = "Gate A";
        FormStore.getInstance().setDepartAddress(start);
        try {
            // the started activities are the app's
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // only what the route starts
            new SchemeToSugProcessor().openPage(home, null, Uri.parse("kfhxztravel://king_flower/home/sug_end"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent sug = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PoiSelectActivity.class.getName(), sug.getComponent().getClassName());
            assertEquals(2, ((PoiSelectParam<?, ?>) sug.getSerializableExtra("ExtraAddressParam")).addressType); // the destination
        } finally {
            FormStore.getInstance().setDepartAddress(null);
        }
    }

    /** Names of the places in the search list's address blocks. */
    private static String listed(PoiSelectActivity page) {
        StringBuilder names = new StringBuilder();
        RecyclerView list = page.findViewById(com.sdk.address.R.id.poi_one_address_rv);
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof BlockInfo) {
                for (RpcPoi poi : ((BlockInfo) item).getBlockPoiListInfo().getCommonInfo().getAddresses()) names.append(poi.base_info.displayname);
            }
        }
        return names.toString();
    }

    /** The dimension_door link with a terminus, on the main screen's home page with a start set, opens the destination search on that terminus, which it searches on the POI server. */
    @Test
    public void dimensionDoorLinkSearchesTerminus() throws Exception {
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication());
        BaseEventPublisher.getPublisher().removeEvent("event_route_to_sug_end"); // as above: only this screen's page listens
        BaseEventPublisher.getPublisher().removeEvent("event_home_redirect_sug");
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() { // the home's departure pin asks the same host for its pickup point
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("/mapapi/poiinfo") ? "{\"errno\":0}"
                        : "{\"errno\":0,\"lang\":\"en\",\"result\":[{\"base_info\":{\"poi_id\":\"p9\",\"displayname\":\"Harbor Gate Pier\",\"lat\":30.2,\"lng\":120.1}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", server.url("/").toString());
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Address start = new Address();
        start.displayName = "Gate A";
        start.latitude = 30.25;
        start.longitude = 120.15;
        FormStore.getInstance().setDepartAddress(start);
        try {
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // only what the link starts
            // the search's one-second click interval runs on the wall clock: an earlier test's open must not hold this one back
            ReflectionHelpers.setStaticField(com.sdk.address.util.PoiSelectorCommonUtil.class, "lastClickTime", 0L);
            Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("kfhxztravel://king_flower/home/dimension_door?terminus=Harbor%20Gate"))).create();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the link waits for the home page
            Intent sug;
            do {
                sug = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (sug != null && !PoiSelectActivity.class.getName().equals(sug.getComponent().getClassName()));
            assertEquals("Harbor Gate", ((PoiSelectParam<?, ?>) sug.getSerializableExtra("ExtraAddressParam")).query);
            PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, sug).setup().get();
            assertEquals("Harbor Gate", ((EditText) page.findViewById(com.sdk.address.R.id.poi_select_edit_search_address)).getText().toString());
            RecordedRequest search;
            do {
                search = server.takeRequest(10, TimeUnit.SECONDS);
            } while (search != null && search.getPath().contains("/mapapi/poiinfo"));
            assertTrue(search.getRequestUrl().toString(), search.getRequestUrl().toString().contains("Harbor"));
            Wait.until(() -> !listed(page).isEmpty());
            assertEquals("Harbor Gate Pier", listed(page)); // the reply is listed
        } finally {
            FormStore.getInstance().setDepartAddress(null);
            System.clearProperty("kf.poi.url");
            server.shutdown();
        }
    }

    /** A ride config reply without a tab list, from the store's refresh (run on a pick-up city change, a sign-in or a return to the app): the home page takes it and its now/booking bar stays hidden on "now". */
    @Test
    public void configWithoutTabsKeepsNowTab() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/passenger/misconfig") // no tab list in one_conf_info
                        ? "{\"errno\":0,\"curVersion\":\"v3\",\"data\":{\"one_conf_info\":{\"cityId\":5},\"emotion_communicate_info\":{\"content\":\"Spring rides\"}}}" : "{\"errno\":0}");
            }
        });
        server.start();
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeCardViewModel card = new ViewModelProvider(home).get(HomeCardViewModel.class);
        MisConfigInfo kept = MisConfigStore.getInstance().getMisConfigInfo();
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        try {
            MisConfigStore.getInstance().refresh(30.25, 120.15, 5);
            Wait.until(() -> card.getLorreTroConfigLiveData().getValue() != null && card.getLorreTroConfigLiveData().getValue().emotionInfo != null && "Spring rides".equals(card.getLorreTroConfigLiveData().getValue().emotionInfo.content));
            assertEquals("Spring rides", card.getLorreTroConfigLiveData().getValue().emotionInfo.content); // the reply reached the home page
            Wait.until(() -> card.getTabListLiveData().getValue() != null && card.getTabListLiveData().getValue().isEmpty()); // its tab list follows
            assertTrue(card.getTabListLiveData().getValue().isEmpty());
            ViewGroup tab = home.findViewById(R.id.home_tab_address_layout);
            assertEquals(View.GONE, tab.getChildAt(0).getVisibility()); // the menu_tab bar
            assertEquals("now", FormStore.getInstance().getDepartTime());
        } finally {
            MisConfigStore.getInstance().setMisConfigInfo(kept); // later pages get the config the store held, not this reply
            MisConfigStore.getInstance().putAndSave(home, "tab_info", null); // nor its cached copy at their start
            System.clearProperty("kf.rider.api.host");
            server.shutdown();
        }
    }

    /** A ride config reply with the now/booking tabs shows both names in the bar; a tap on the booking tab switches the form to it. */
    @Test
    public void configTabsShowAndSwitchOnTap() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/passenger/misconfig")
                        ? "{\"errno\":0,\"curVersion\":\"v4\",\"data\":{\"one_conf_info\":{\"cityId\":5,\"tab_list\":[{\"tab_id\":\"now\",\"tab_name_text\":\"Now\",\"is_selected\":1},{\"tab_id\":\"book\",\"tab_name_text\":\"Book\",\"tag_text\":\"New\"}]}}}" : "{\"errno\":0}");
            }
        });
        server.start();
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeCardViewModel card = new ViewModelProvider(home).get(HomeCardViewModel.class);
        MisConfigInfo kept = MisConfigStore.getInstance().getMisConfigInfo();
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        try {
            MisConfigStore.getInstance().refresh(30.25, 120.15, 5);
            Wait.until(() -> card.getTabListLiveData().getValue() != null && card.getTabListLiveData().getValue().size() == 2);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup bar = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_address_layout)).getChildAt(0); // the menu_tab bar
            assertEquals(View.VISIBLE, bar.getVisibility());
            ViewGroup tabs = bar.findViewById(R.id.tab_view);
            assertEquals("Now", ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_item_text)).getText().toString());
            assertEquals("Book", ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_item_text)).getText().toString());
            assertTrue(tabs.getChildAt(0).getHeight() > 0 && tabs.getChildAt(1).getHeight() > 0);
            // the Book tab's tag sits beside its name, not over it
            TextView name = tabs.getChildAt(1).findViewById(R.id.tab_item_text), tag = tabs.getChildAt(1).findViewById(R.id.tab_item_tag);
            assertEquals("New", tag.getText().toString());
            Rect nameAt = new Rect(), tagAt = new Rect();
            assertTrue(tag.isShown() && name.getGlobalVisibleRect(nameAt) && tag.getGlobalVisibleRect(tagAt));
            assertTrue(nameAt.toShortString() + tagAt.toShortString(), !Rect.intersects(nameAt, tagAt));
            assertEquals("now", FormStore.getInstance().getDepartTime());
            tabs.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("book", FormStore.getInstance().getDepartTime());
        } finally {
            MisConfigStore.getInstance().setMisConfigInfo(kept);
            MisConfigStore.getInstance().putAndSave(home, "tab_info", null);
            FormStore.getInstance().setDepartTime("now");
            System.clearProperty("kf.rider.api.host");
            server.shutdown();
        }
    }
}
