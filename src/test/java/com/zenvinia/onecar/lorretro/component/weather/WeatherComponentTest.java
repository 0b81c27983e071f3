package com.zenvinia.onecar.lorretro.component.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.net.aggregation.AggregationLifeRequest;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.business.container.MiddleContainerManager;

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

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** In-trip weather job: a weather card with a known weather code fetches the realtime weather and shows it in the page's middle container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherComponentTest {

    /** The NG in-trip page's group: it shares the bronze-door data per component. */
    public static class TripGroup extends PresenterGroup<IGroupView> implements DataFlowProvider {
        final MutableSharedFlow<ComponentData> bronze = SharedFlowKt.MutableSharedFlow(1, 8, BufferOverflow.SUSPEND);
        TripGroup(Context context) { super(context, new Bundle()); }
        @Override public Flow getOrderStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getOrderDetailFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getCommonMessageFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getAlwaysStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public SharedFlow<ComponentData> getBronzeFlow(String name) { return "weather".equals(name) ? bronze : null; }
    }

    public static class TripPage extends ComponentFragment {
        @Override public int getLayoutId() { return 0; }
        @Override public int getPageId() { return 1010; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new TripGroup(requireContext()); }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(requireContext()); }
        TripGroup group() { return (TripGroup) getPresenterGroup(); }
    }

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the weather request is a singleton that fixes its host when first used: build it in this test
        savedInstance = field("instance").get(AggregationLifeRequest.Companion);
        savedCreator = field("creator").get(AggregationLifeRequest.Companion);
        field("instance").set(AggregationLifeRequest.Companion, null);
        field("creator").set(AggregationLifeRequest.Companion, (Function1<Context, AggregationLifeRequest>) AggregationLifeRequest::new);
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(AggregationLifeRequest.Companion, savedInstance);
        field("creator").set(AggregationLifeRequest.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        MiddleContainerManager.clear();
        server.shutdown();
    }

    @Test
    public void rainCodeShowsFetchedWeather() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"temperature\":\"12°\",\"text\":\"Light rain\",\"code\":\"RAIN\"}}"));
        ComponentLoader.init(); // as the app start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout middle = new FrameLayout(activity); // the page's middle container
        MiddleContainerManager.setParentLayout(middle);
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TripGroup group = page.group();
        IComponent<?, ?> weather = ComponentFactory.getInstance().create("king_flower", "weather");
        weather.init(ComponentParams.create(business, "king_flower", 1010).setActivity(activity).setFragment(page), null);
        weather.getPresenter().setComponentName("weather");
        group.addPresenter(weather.getPresenter());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            group.bronze.tryEmit(GsonUtil.fromJson("{\"name\":\"weather\",\"data\":{\"code\":\"RAIN\"}}", ComponentData.class));
            RecordedRequest request = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null); // the card is parsed on Dispatchers.Default
            assertNotNull(request);
            assertEquals("/gulfstream/ju-life/outer/v1/other/pRealtimeWeather", request.getRequestUrl().encodedPath());
            Wait.until(() -> middle.getChildCount() != 0);
            assertEquals(1, middle.getChildCount());
            View shown = middle.getChildAt(0);
            assertEquals("Light rain", ((TextView) shown.findViewById(R.id.weather_text)).getText().toString());
            assertEquals("12°", ((TextView) shown.findViewById(R.id.weather_temperature)).getText().toString());
        } finally {
            group.removePresenter(weather.getPresenter()); // takes the weather view off again
        }
        assertEquals(0, middle.getChildCount());
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
