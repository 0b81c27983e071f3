package com.zenvinia.onecar.lorretro.component.drivercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPageSwitcher;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.blockdriver.BlockDriverTagModel;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Driver card job: on the wait-for-pickup page the current order's car is shown in the folded card; the "passenger on board" event switches to the expanded in-trip card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverCardComponentTest {

    @Test
    public void showsCarThenSwitchesCardWhenTripStarts() {
        CarOrder order = new CarOrder();
        order.oid = "o-51";
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.card = "A12345";
        order.carDriver.carType = "White Camry";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment(android.R.layout.simple_list_item_1);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        DriverCardComponent card = new DriverCardComponent();
        ComponentParams params = ComponentParams.create(business, "lorretro", 1010).setActivity(page).setFragment(fragment);
        params.extras.putString("BUNDLE_KEY_SID", "lorretro");
        card.init(params, null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        // the page's navigation: its top fragment is this page
        group.setPageSwitcher((IPageSwitcher) java.lang.reflect.Proxy.newProxyInstance(IPageSwitcher.class.getClassLoader(),
                new Class<?>[]{IPageSwitcher.class}, (p, m, a) -> m.getName().equals("getTopFragment") ? fragment : false));
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup shown = (ViewGroup) card.getView().getView();
            View waiting = shown.getChildAt(0);
            assertEquals("White Camry", ((TextView) waiting.findViewById(R.id.tv_car_desc)).getText().toString());
            assertEquals(View.VISIBLE, waiting.findViewById(R.id.tv_car_code).getVisibility());

            BaseEventPublisher.getInstance().publish("event_onservice_passenger_onservice");
            shadowOf(Looper.getMainLooper()).idle();
            View inTrip = shown.getChildAt(0);
            assertEquals(1, shown.getChildCount());
            assertNotSame(waiting, inTrip);
            assertEquals("White Camry", ((TextView) inTrip.findViewById(R.id.tv_car_desc)).getText().toString());
        } finally {
            group.removePresenter(card.getPresenter());
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }

    /** Block driver: the first two of three tags chosen are sent as "1|2" and "Rude|Late", with no trailing separator. */
    @Test
    public void blockDriverSendsChosenTagsJoined() {
        BlockDriverTagModel model = GsonUtil.fromJson("{\"ban_tag_list\":[{\"tag_id\":1,\"tag_text\":\"Rude\",\"hasSelected\":true},"
                + "{\"tag_id\":2,\"tag_text\":\"Late\",\"hasSelected\":true},{\"tag_id\":3,\"tag_text\":\"Unsafe\"}]}", BlockDriverTagModel.class);
        assertEquals(new kotlin.Pair<>("1|2", "Rude|Late"), model.getBlockTagPair());
    }
}
