package com.zenvinia.onecar.lorretro.component.waitgeneraterorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Order-generating card job: the wait page's predict info starts the card's progress with its title and stages; when it ends the card says the order is made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaitGenerateOrderComponentTest {

    @Test
    public void predictInfoRunsProgressThenFinishes() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        WaitGenerateOrderComponent card = new WaitGenerateOrderComponent();
        card.init(ComponentParams.create(business, "wait_rsp", 0).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        List<String> finished = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (key, event) -> finished.add(key);
        BaseEventPublisher.Subscription subscription = BaseEventPublisher.getInstance().subscribe("event_wait_order_finished", listener);
        try {
            PredictManageInfo info = new PredictManageInfo();
            info.parse(new JSONObject("{\"order_create_process\":{\"title\":\"Making your order\",\"stage\":["
                    + "{\"name\":\"Start\",\"running_text\":\"Checking start\",\"time\":1},"
                    + "{\"name\":\"End\",\"time\":1},{\"name\":\"Trip\",\"time\":1}]}}"));
            BaseEventPublisher.getInstance().publish("event_update_predict_manager", info);
            shadowOf(Looper.getMainLooper()).idle();

            View shown = card.getView().getView();
            assertEquals("Making your order", ((TextView) shown.findViewById(R.id.wait_generate_order_title)).getText().toString());
            assertEquals("Checking start", ((TextView) shown.findViewById(R.id.wait_order_start_point)).getText().toString());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals("100%", ((TextView) shown.findViewById(R.id.wait_rsp_percentage)).getText().toString());
            assertEquals(List.of("event_wait_order_finished"), finished);
        } finally {
            subscription.unsubscribe();
        }
    }
}
