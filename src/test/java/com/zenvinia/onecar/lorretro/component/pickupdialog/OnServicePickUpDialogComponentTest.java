package com.zenvinia.onecar.lorretro.component.pickupdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPageSwitcher;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** Wait-pickup dialogs job: the trip page's bronze-door data for the bluetooth template shows the bottom dialog with its texts and its close drawn at a tap's size; a touch on the close shuts it and lets the top banners resume; an empty payload resumes them at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnServicePickUpDialogComponentTest {

    /** The in-trip page's presenter group as the page builds it: it shares the bronze-door data per component. */
    public static class TripGroup extends PresenterGroup<IGroupView> implements DataFlowProvider {
        final MutableSharedFlow<ComponentData> pickUp = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        TripGroup(Context context) { super(context, new Bundle()); }
        @Override public Flow getOrderStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getOrderDetailFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getCommonMessageFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getAlwaysStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public SharedFlow<ComponentData> getBronzeFlow(String name) { return "wait_pick_up_dialogue".equals(name) ? pickUp : null; }
    }

    public static class TripPage extends ComponentFragment {
        @Override public int getLayoutId() { return 0; }
        @Override public int getPageId() { return 1010; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new TripGroup(requireContext()); }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(requireContext()); }
        TripGroup group() { return (TripGroup) getPresenterGroup(); }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void bluetoothDialogShowsAndBannersResume() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TripGroup group = page.group();
        group.setPageSwitcher((IPageSwitcher) java.lang.reflect.Proxy.newProxyInstance(IPageSwitcher.class.getClassLoader(),
                new Class<?>[]{IPageSwitcher.class}, (p, m, a) -> m.getName().equals("getTopFragment") ? page : false));
        List<String> banner = new ArrayList<>();
        group.registerMethod("setTopBannerShouldShow", (Function1<Boolean, Unit>) show -> { banner.add("show:" + show); return Unit.INSTANCE; }, "banner");
        group.registerMethod("loadNextBanner", (Function0<Unit>) () -> { banner.add("next"); return Unit.INSTANCE; }, "banner");
        OnServicePickUpDialogComponent dialogs = new OnServicePickUpDialogComponent();
        dialogs.init(ComponentParams.create(business, "default", 1010).setActivity(activity).setFragment(page), null);
        dialogs.getPresenter().setComponentName("wait_pick_up_dialogue");
        group.addPresenter(dialogs.getPresenter());
        try {
            group.pickUp.tryEmit(GsonUtil.fromJson("{\"template\":{\"name\":\"wait_pick_up_dialogue-bluetooth_auth_template\"},"
                    + "\"data\":{\"title\":\"Turn on Bluetooth\",\"content\":\"So the driver finds you\"}}", ComponentData.class));
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("KFCommonBottomDialog");
            assertNotNull(dialog);
            View shown = dialog.getDialog().getWindow().getDecorView();
            assertEquals("Turn on Bluetooth", ((TextView) shown.findViewById(R.id.common_bottom_dialog_title)).getText().toString());
            assertEquals("So the driver finds you", ((TextView) shown.findViewById(R.id.common_bottom_dialog_content)).getText().toString());
            assertEquals(0, banner.size());

            View close = shown.findViewById(R.id.common_bottom_dialog_close);
            int small = Math.round(48 * close.getResources().getDisplayMetrics().density);
            assertTrue("close draws its icon", ((ImageView) close).getDrawable() != null && close.isShown());
            assertTrue("close is " + close.getWidth() + "x" + close.getHeight(), close.getWidth() >= small && close.getHeight() >= small);
            int[] at = new int[2];
            close.getLocationInWindow(at);
            float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("show:true", "next"), banner);
            assertTrue("closed", dialog.getDialog() == null || !dialog.getDialog().isShowing());

            group.pickUp.tryEmit(GsonUtil.fromJson("{\"template\":{\"name\":\"wait_pick_up_dialogue-bluetooth_auth_template\"},\"data\":{}}", ComponentData.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("show:true", "next", "show:true", "next"), banner);
        } finally {
            group.removePresenter(dialogs.getPresenter());
        }
    }
}
