package com.zenvinia.onecar.lorretro.component.onservicecancel.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.INavigation;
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlow;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** In-trip cancel job: starting the cancel sends the first cancel request (type 1); a "driver is near" answer opens the cancel-degrade sheet, and "cancel anyway" sends the final cancel (type 2) and stops the driver count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnServiceCancelPresenterTest {

    /** The NG in-trip page's group. */
    public static class TripGroup extends PresenterGroup<IGroupView> implements DataFlowProvider {
        TripGroup(Context context) { super(context, new Bundle()); }
        @Override public Flow getOrderStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getOrderDetailFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getCommonMessageFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getAlwaysStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public SharedFlow<ComponentData> getBronzeFlow(String name) { return null; }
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
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field(SingletonHolder.class, "instance").get(LorreTroBaseService.Companion);
        savedCreator = field(SingletonHolder.class, "creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field(SingletonHolder.class, "instance").set(LorreTroBaseService.Companion, null);
        field(SingletonHolder.class, "creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        field(SingletonHolder.class, "instance").set(LorreTroBaseService.Companion, savedInstance);
        field(SingletonHolder.class, "creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void nearDriverSheetLeadsToFinalCancel() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"render_type\":2,\"downgrade_info\":{\"content\":\"Driver is 1 min away\","
                + "\"left_button_text\":\"Cancel anyway\",\"right_button_text\":\"Keep waiting\"}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"busy\"}"));
        CarOrder order = new CarOrder();
        order.oid = "o-36";
        order.status = 4;
        DDTravelOrderStore.setCurrentOrder(order);
        ComponentLoader.init(); // as the app start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the page's navigation shows and dismisses its dialogs (the cancel loading)
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("showDialog")) ((DialogFragment) a[0]).show(activity.getSupportFragmentManager(), null);
                    if (m.getName().equals("dismissDialog")) ((DialogFragment) a[0]).dismissAllowingStateLoss();
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(activity, navigation, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TripGroup group = page.group();
        int[] stopped = new int[1];
        group.registerMethod("stopDriverCount", (Function0<Unit>) () -> {
            stopped[0]++;
            return Unit.INSTANCE;
        }, "test");
        IComponent<?, ?> cancel = ComponentFactory.getInstance().create("king_flower", "on_service_cancel");
        cancel.init(ComponentParams.create(business, "king_flower", 1010).setActivity(activity).setFragment(page), null);
        group.addPresenter(cancel.getPresenter());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // the trip page's cancel button calls the method the presenter registers
            ((Function0<?>) ((Map<?, ?>) field(PresenterGroup.class, "methods").get(group)).get("startCancelTrip")).invoke();
            RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals("/gulfstream/api/v1/passenger/pCancelTrip", first.getRequestUrl().encodedPath());
            String sent = first.getBody().readUtf8() + "&" + first.getRequestUrl().query();
            assertTrue(sent, sent.contains("oid=o-36"));
            assertTrue(sent, sent.contains("type=1"));
            DialogFragment sheet = (DialogFragment) Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("CancelDegradeDialog"), p -> p != null);
            assertNotNull(sheet);
            shadowOf(Looper.getMainLooper()).idle();
            View sheetView = sheet.getDialog() != null ? sheet.getDialog().getWindow().getDecorView() : sheet.getView();
            assertNotNull(find(sheetView, "Driver is 1 min away"));

            find(sheetView, "Cancel anyway").performClick();
            RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(second);
            String finalCancel = second.getBody().readUtf8() + "&" + second.getRequestUrl().query();
            assertTrue(finalCancel, finalCancel.contains("type=2"));
            Wait.until(() -> stopped[0] != 0);
            assertEquals(1, stopped[0]);
        } finally {
            group.removePresenter(cancel.getPresenter());
            group.removeMethod("stopDriverCount");
        }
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

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
