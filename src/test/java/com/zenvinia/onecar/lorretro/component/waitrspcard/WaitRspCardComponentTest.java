package com.zenvinia.onecar.lorretro.component.waitrspcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Wait-response card job: the wait page's predict info fills the card's title and text and hides "add car"; the timeout tips replace them and turn the button into "back home". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaitRspCardComponentTest {

    @Test
    public void predictInfoThenTimeoutTips() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(fragment, "wait").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        WaitRspCardComponent card = new WaitRspCardComponent();
        card.init(ComponentParams.create(business, "lorretro", 1005).setActivity(page).setFragment(fragment), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        List<Object> addCar = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (key, value) -> addCar.add(value);
        BaseEventPublisher.Subscription subscription = BaseEventPublisher.getInstance().subscribe("event_add_car_button", listener);
        try {
            PredictManageInfo info = new PredictManageInfo();
            info.parse(new JSONObject("{\"title\":\"Finding a car\",\"sub_title\":\"3 drivers nearby\",\"style_type\":0}"));
            BaseEventPublisher.getInstance().publish("event_update_predict_manager", info);
            shadowOf(Looper.getMainLooper()).idle();
            View shown = card.getView().getView();
            assertEquals("Finding a car", ((TextView) shown.findViewById(R.id.wait_rsp_title)).getText().toString());
            assertEquals("3 drivers nearby", ((TextView) shown.findViewById(R.id.wait_rsp_content)).getText().toString());
            assertEquals(List.of(false), addCar);

            DiversionGuide.TipsInfo tips = new DiversionGuide.TipsInfo();
            tips.title = "Taking longer";
            tips.subTitle = "Try again later";
            BaseEventPublisher.getInstance().publish("event_order_timeout_tips", tips);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Taking longer", ((TextView) shown.findViewById(R.id.wait_rsp_title)).getText().toString());
            assertEquals("Try again later", ((TextView) shown.findViewById(R.id.wait_rsp_content)).getText().toString());
            assertEquals(page.getString(R.string.wait_rsp_back_home),
                    ((TextView) shown.findViewById(R.id.btn_cancel_order)).getText().toString());
        } finally {
            subscription.unsubscribe();
            group.removePresenter(card.getPresenter());
        }
    }

    @Test
    public void countdownTitleWithPercentIsShownAsIs() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(fragment, "wait").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        WaitRspCardComponent card = new WaitRspCardComponent();
        card.init(ComponentParams.create(business, "lorretro", 1005).setActivity(page).setFragment(fragment), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            PredictManageInfo info = new PredictManageInfo();
            info.parse(new JSONObject("{\"style_type\":1,\"reply_scene\":{\"predict_scene\":1,\"title\":\"Save 50%off\",\"countdown\":60}}"));
            BaseEventPublisher.getInstance().publish("event_update_predict_manager", info);
            shadowOf(Looper.getMainLooper()).idle();
            String title = ((TextView) card.getView().getView().findViewById(R.id.reply_scene_title)).getText().toString();
            assertTrue(title, title.endsWith("Save 50%off"));
        } finally {
            group.removePresenter(card.getPresenter());
        }
    }
}
