package com.zenvinia.onecar.lorretro.component.commonpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

/** In-trip common push job: pushes of the current order reach the page (150 reloads the order, 153 shows the surcharge dialog); other orders' pushes are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp-xhdpi")
public class CommonPushComponentTest {

    /** The on-service page's presenter group, which hands out the common push stream. */
    static class Page extends PresenterGroup<IGroupView> implements DataFlowProvider {
        final MutableSharedFlow<NextCommonPushMsg> pushes = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);

        Page(FragmentActivity activity) {
            super(activity, new Bundle());
        }

        @Override public Flow getOrderStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getOrderDetailFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getCommonMessageFlow() { return pushes; }
        @Override public Flow getAlwaysStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public SharedFlow getBronzeFlow(String name) { return null; }
    }

    @Test
    public void currentOrderPushesReloadAndShowSurcharge() {
        CarOrder order = new CarOrder();
        order.oid = "o-81";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tripPage = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tripPage).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        List<String> calls = new ArrayList<>();
        Page page = new Page(activity);
        page.registerMethod("doOnce", (Function0<Unit>) () -> {
            calls.add("doOnce");
            return Unit.INSTANCE;
        }, "page");
        page.onViewCreated();
        // as the on-service page builds it: the presenter with the page's group
        ComponentParams params = ComponentParams.create(business, "lorretro", 1010).setActivity(activity).setFragment(tripPage);
        IPresenter presenter = new CommonPushComponent().onCreatePresenter(params, page);
        page.addPresenter(presenter);
        shadowOf(Looper.getMainLooper()).idle();
        try {
            page.pushes.tryEmit(new NextCommonPushMsg(150, "{\"oid\":\"o-99\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), calls);
            page.pushes.tryEmit(new NextCommonPushMsg(150, "{\"oid\":\"o-81\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("doOnce"), calls);

            page.pushes.tryEmit(new NextCommonPushMsg(153,
                    "{\"oid\":\"o-81\",\"image_text\":\"Extra fee\",\"notice_text\":\"Bridge toll\",\"notice_amount\":\"12\","
                    + "\"action_desc_list\":[\"Toll on the route\",\"Paid to the road\"]}"));
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment fee = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FeeConfirmDialog");
            assertNotNull(fee);
            assertEquals("Bridge toll", ((TextView) fee.getDialog().findViewById(R.id.tv_notice_text)).getText().toString());
            ImageView picture = fee.getDialog().findViewById(R.id.iv_bg_fee_dialog);
            for (int[] size : new int[][]{{800, 800}, {800, 200}}) { // a square picture, then a wide one, as the image loader hands them over
                picture.setImageBitmap(Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
                shadowOf(Looper.getMainLooper()).idle();
                int screen = picture.getResources().getDisplayMetrics().heightPixels;
                for (int id : new int[]{R.id.tv_dialog_title, R.id.tv_notice_price, R.id.btn_cancel_fee, R.id.btn_confirm_fee}) {
                    View v = fee.getDialog().findViewById(id);
                    int[] at = new int[2];
                    v.getLocationOnScreen(at);
                    assertTrue(v.getResources().getResourceEntryName(id) + " at " + at[1] + "+" + v.getHeight() + " of " + screen + " with " + size[0] + "x" + size[1],
                            v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= screen);
                }
            }
        } finally {
            page.removePresenter(presenter);
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }
}
