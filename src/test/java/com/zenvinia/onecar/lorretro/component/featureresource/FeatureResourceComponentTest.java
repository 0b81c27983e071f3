package com.zenvinia.onecar.lorretro.component.featureresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Home resource slots job ("feature_resource"): the home preferential banner resources are fetched and the first four titles shown; fewer than four hide the tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FeatureResourceComponentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("kf.rider.res.host", server.url("/").toString());
        // the request service is a singleton that fixes its hosts when first built: build it in this test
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
        System.clearProperty("kf.rider.res.host");
        server.shutdown();
    }

    @Test
    public void showsFirstFourResources() throws Exception {
        StringBuilder res = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            res.append(i > 1 ? "," : "").append("{\"image\":\"\",\"title\":\"Deal ").append(i)
                    .append("\",\"link\":\"https://m.example/deal").append(i).append("\"}");
        }
        View root = open("{\"errno\":0,\"data\":{\"p_home_preferential_banner\":[" + res + "]}}");
        assertEquals(View.VISIBLE, root.getVisibility());
        LinearLayout tiles = root.findViewById(R.id.resource_container);
        assertEquals(4, tiles.getChildCount());
        assertEquals("Deal 1", ((TextView) tiles.getChildAt(0)).getText().toString());
        assertEquals("Deal 4", ((TextView) tiles.getChildAt(3)).getText().toString());
    }

    @Test
    public void fewerThanFourHideTiles() throws Exception {
        View root = open("{\"errno\":0,\"data\":{\"p_home_preferential_banner\":[{\"image\":\"\",\"title\":\"Only\"}]}}");
        assertEquals(View.GONE, root.getVisibility());
    }

    private View open(String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        ComponentLoader.init(); // as the app start does
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> slots = ComponentFactory.getInstance().create("king_flower", "feature_resource");
        slots.init(ComponentParams.create(business, "king_flower", 1001).setActivity(home), null);
        View root = slots.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(home, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(slots.getPresenter());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/os/gs/resapi/activity/mget", request.getRequestUrl().encodedPath());
        assertEquals(true, request.getBody().readUtf8().contains("resource_name=p_home_preferential_banner"));
        Wait.until(() -> root.getVisibility() == View.GONE || ((LinearLayout) root.findViewById(R.id.resource_container)).getChildCount() > 0);
        group.removePresenter(slots.getPresenter());
        return root;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
