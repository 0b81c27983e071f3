package com.zenvinia.onecar.lorretro.component.tripfloatresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.tripfloatresource.view.DragResourceNGView;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** Trip floating resource job: the trip page's bronze-door resource adds one floating entry (a later one updates it in place) that opens its link; an empty list adds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripFloatResourceComponentTest {

    /** The in-trip page's presenter group as the page builds it: it shares the bronze-door data per component. */
    public static class TripGroup extends PresenterGroup<IGroupView> implements DataFlowProvider {
        final MutableSharedFlow<ComponentData> resource = SharedFlowKt.MutableSharedFlow(1, 8, BufferOverflow.SUSPEND);
        TripGroup(Context context) { super(context, new Bundle()); }
        @Override public Flow getOrderStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getOrderDetailFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getCommonMessageFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getAlwaysStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public SharedFlow<ComponentData> getBronzeFlow(String name) { return "trip_float_resource".equals(name) ? resource : null; }
    }

    public static class TripPage extends ComponentFragment {
        @Override public int getLayoutId() { return 0; }
        @Override public int getPageId() { return 1010; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new TripGroup(requireContext()); }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(requireContext()); }
        TripGroup group() { return (TripGroup) getPresenterGroup(); }
    }

    private static void emit(TripGroup group, String json) {
        group.resource.tryEmit(GsonUtil.fromJson(json, ComponentData.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The presenter parses on Dispatchers.Default, so the result reaches the main looper a little later. */
    private static String clickUntilOpened(ViewGroup shown, FragmentActivity activity, String link) throws InterruptedException {
        return Wait.until(() -> { // url of the page the entry opened
            if (shown.getChildCount() == 0) return "";
            shown.getChildAt(0).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            return opened == null ? "" : ((WebViewModel) opened.getSerializableExtra("web_view_model")).url;
        }, p -> p.contains(link));
    }

    private static void userState(Context context, int stored) {
        context.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().putInt("user_state_server_state", stored).commit();
        UserStateService.INSTANCE.dealUserStateBlock(context);
    }

    @Test
    public void resourceAddsOneFloatingEntry() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TripGroup group = page.group();
        TripFloatResourceComponent floating = new TripFloatResourceComponent();
        floating.init(ComponentParams.create(business, "default", 1010).setActivity(activity).setFragment(page), null);
        floating.getPresenter().setComponentName("trip_float_resource");
        group.addPresenter(floating.getPresenter());
        ViewGroup shown = (ViewGroup) floating.getView().getView();
        userState(activity, 2); // launch restores the user's earlier consent (partially authorized)
        try {
            emit(group, "{\"data\":{\"p_running_xpanel\":[]}}");
            assertEquals(0, shown.getChildCount());

            emit(group, "{\"data\":{\"p_running_xpanel\":[{\"resname\":\"trip_float\",\"image\":\"file:///none/a.png\","
                    + "\"link\":\"https://example.test/a\"}]}}");
            assertEquals("https://example.test/a", clickUntilOpened(shown, activity, "https://example.test/a"));
            emit(group, "{\"data\":{\"p_running_xpanel\":[{\"resname\":\"trip_float\",\"image\":\"file:///none/b.png\","
                    + "\"link\":\"https://example.test/b\"}]}}");
            assertEquals("https://example.test/b", clickUntilOpened(shown, activity, "https://example.test/b"));
            assertEquals(1, shown.getChildCount());
            assertTrue(shown.getChildAt(0) instanceof DragResourceNGView);
        } finally {
            userState(activity, 0);
            group.removePresenter(floating.getPresenter());
        }
    }
}
