package com.zenvinia.onecar.lorretro.component.service.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Destination-change push job: the update_dest link for the in-trip order shows the driver's dialog once per its times cap; confirming asks to modify the destination. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyDestSchemeProcessorTest {

    @Test
    public void pushLinkShowsDestinationDialogForTripOrder() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.windowFocusChanged(true);
        FragmentActivity page = controller.get();
        List<DialogFragment> shown = new ArrayList<>();
        // the page's navigation shows dialogs on the page
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("showDialog")) {
                        DialogFragment d = (DialogFragment) a[0];
                        shown.add(d);
                        d.show(page.getSupportFragmentManager(), "d");
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(page, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurrentBusinessContext(business);
        CarOrder order = new CarOrder();
        order.oid = "o-51";
        order.substatus = 4006; // in trip
        DDTravelOrderStore.setCurrentOrder(order);
        List<String> events = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher()
                .subscribe("event_onservice_modify_dest", (BaseEventPublisher.OnEventListener<Object>) (c, e) -> events.add(c));
        try {
            String dialog = "{\"title\":\"Driver changed destination\",\"content\":[\"Line A\",\"Line B\"],"
                    + "\"cancel\":\"Keep\",\"confirm\":\"Change\",\"times\":1}";
            open("kfhxztravel://king_flower/inservice/update_dest?order_id=o-51&dialog=" + Uri.encode(dialog));
            assertEquals(1, shown.size());
            View root = shown.get(0).getView() != null ? shown.get(0).getView() : shown.get(0).getDialog().getWindow().getDecorView();
            assertEquals("Driver changed destination", ((TextView) root.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals("Line A\nLine B", ((TextView) root.findViewById(R.id.dialog_content)).getText().toString());
            root.findViewById(R.id.dialog_btn_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("event_onservice_modify_dest"), events);

            // times=1 already reached for this order: no second dialog
            open("kfhxztravel://king_flower/inservice/update_dest?order_id=o-51&dialog=" + Uri.encode(dialog));
            assertEquals(1, shown.size());
        } finally {
            sub.unsubscribe();
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }

    private static void open(String link) {
        Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
