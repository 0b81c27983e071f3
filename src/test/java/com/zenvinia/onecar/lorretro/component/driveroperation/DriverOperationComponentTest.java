package com.zenvinia.onecar.lorretro.component.driveroperation;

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

import com.didi.sdk.app.NimbleApplication;
import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.DriverCardOperationButtonContainer;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** Driver operations job: the NG trip page's "trip_driver_operation" shows the order's in-trip buttons on a status update, and its cancel button starts the page's cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverOperationComponentTest {

    /** The NG in-trip page's group: it hands out the order status stream. */
    public static class TripGroup extends PresenterGroup<IGroupView> implements DataFlowProvider {
        final MutableSharedFlow<Object> status = SharedFlowKt.MutableSharedFlow(1, 8, BufferOverflow.SUSPEND);
        TripGroup(Context context) { super(context, new Bundle()); }
        @Override public Flow getOrderStatusFlow() { return status; }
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
        IComponent<?, ?> build(String name) { return createComponentDefault(name, null); }
    }

    private static void appContext(Application app) throws Exception {
        Field field = NimbleApplication.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, app);
    }

    @After
    public void tearDown() throws Exception {
        DDTravelOrderStore.setCurrentOrder(null);
        appContext(null);
    }

    @Test
    public void inTripStatusShowsOrderButtonsAndCancelStartsCancel() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        appContext(RuntimeEnvironment.getApplication()); // set by the app's attachBaseContext
        ComponentLoader.init();
        CarOrder order = new CarOrder();
        order.oid = "o-31";
        order.orderState = new DTSDKOrderStatus();
        order.orderState.subStatus = 4006; // in trip
        order.operationButtonV2 = new DTSDKOrderDetail.OperationButton();
        order.operationButtonV2.parse(new JSONObject("{\"expanded_buttons\":[{\"id\":6,\"name\":\"Call\"},{\"id\":1,\"name\":\"Cancel trip\"}]}"));
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        List<String> calls = new ArrayList<>();
        page.group().registerMethod("startCancelTrip", (Function0<Unit>) () -> {
            calls.add("cancel");
            return Unit.INSTANCE;
        }, "page");
        IComponent<?, ?> operations = page.build("trip_driver_operation");
        try {
            ViewGroup row = (ViewGroup) operations.getView().getView();
            page.group().status.tryEmit(new kotlin.Pair<>(4, 4006));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, row.getChildCount());
            View cancel = row.findViewWithTag("operation_btn_1");
            assertEquals("Cancel trip", ((TextView) cancel.findViewById(R.id.tv_name)).getText().toString());
            cancel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("cancel"), calls);
        } finally {
            page.group().removePresenter(operations.getPresenter());
        }
    }

    /** Pick-up with five buttons and "more" fourth: the row shows four, "more" among them. */
    @Test
    public void pickUpRowKeepsMoreButton() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        appContext(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DTSDKOrderDetail.OperationButton buttons = new DTSDKOrderDetail.OperationButton();
        buttons.parse(new JSONObject("{\"expanded_buttons\":[{\"id\":6},{\"id\":5},{\"id\":2},{\"id\":99},{\"id\":1}]}"));
        DriverCardOperationButtonContainer row = new DriverCardOperationButtonContainer(activity);
        row.updateOperationButton(0, buttons.expandedButtons);
        assertEquals(4, row.getChildCount());
        assertNotNull(row.findViewWithTag("operation_btn_99"));
    }
}
