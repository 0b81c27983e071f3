package com.zenvinia.onecar.lorretro.component.formaddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Address form job: "form_address" shows the start the map found (with its low-accuracy tip and side text) and stores it in the form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FormAddressComponentTest {

    @Test
    public void departureFromMapBecomesStartAddress() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(fragment, "home").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        IComponent form = new FormAddressComponent();
        ComponentParams params = ComponentParams.create(business, "lorretro", 1001).setActivity(page).setFragment(fragment);
        params.extras.putInt("BUNDLE_KEY_BID", 430);
        form.init(params, null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(form.getPresenter());
        try {
            Address start = new Address();
            start.uid = "poi-12";
            start.displayName = "North Gate";
            DepartureAddress departure = new DepartureAddress(start, false, false, "North Gate", DepartureAddress.STATUS_FETCHED);
            departure.lowAccuracyTip = "approx.";
            departure.startRightSideDesc = "Pick up here";
            BaseEventPublisher.getInstance().publish("event_to_form_departure_load_success_from_map_flow", departure);
            shadowOf(Looper.getMainLooper()).idle();

            View shown = form.getView().getView();
            assertEquals("North Gate    {approx.} \u4e0a\u8f66", ((TextView) shown.findViewById(R.id.start_address_text)).getText().toString());
            TextView second = shown.findViewById(R.id.start_address_second_text);
            assertEquals(View.VISIBLE, second.getVisibility());
            assertEquals("Pick up here", second.getText().toString());
            assertEquals("North Gate", FormStore.getInstance().getDepartAddress().displayName);
            assertEquals(FormStore.AddressSrcType.LOC_REVER, FormStore.getInstance().getDepartSrcType());
        } finally {
            group.removePresenter(form.getPresenter());
            FormStore.getInstance().setDepartAddress(null);
        }
    }
}
