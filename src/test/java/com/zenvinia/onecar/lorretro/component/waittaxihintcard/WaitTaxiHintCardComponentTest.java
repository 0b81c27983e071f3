package com.zenvinia.onecar.lorretro.component.waittaxihintcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Taxi hint card job: the wait page's predict info with taxi info shows the card with its title and buttons; no taxi info or no countdown hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaitTaxiHintCardComponentTest {

    private static void publish(String json) throws Exception {
        PredictManageInfo info = new PredictManageInfo();
        info.parse(new JSONObject(json));
        BaseEventPublisher.getInstance().publish("event_update_predict_manager", info);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void predictInfoWithTaxiInfoShowsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.initApplicationContext(app);
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        WaitTaxiHintCardComponent card = new WaitTaxiHintCardComponent();
        card.init(ComponentParams.create(business, "wait_rsp", 0).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        View shown = card.getView().getView();
        try {
            publish("{\"taxi_info\":{\"title\":\"Also call a taxi?\",\"right_button\":\"Call taxi\","
                    + "\"countdown_time\":30,\"multi_require_product\":\"[1]\"}}");
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals("Also call a taxi?", ((TextView) shown.findViewById(R.id.taxi_hint_card_title_tv)).getText().toString());
            assertEquals("Call taxi", ((TextView) shown.findViewById(R.id.taxi_hint_card_call_btn)).getText().toString());

            publish("{}");
            assertEquals(View.GONE, shown.getVisibility());

            publish("{\"taxi_info\":{\"title\":\"Also call a taxi?\",\"countdown_time\":0}}");
            assertEquals(View.GONE, shown.getVisibility());
        } finally {
            group.removePresenter(card.getPresenter()); // stops the countdown
        }
    }

    @Test
    public void zeroCountdownUpdateStopsEarlierCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.initApplicationContext(app);
        Field appContext = NimbleApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        WaitTaxiHintCardComponent card = new WaitTaxiHintCardComponent();
        card.init(ComponentParams.create(business, "wait_rsp", 0).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        List<Integer> submitted = new ArrayList<>();
        card.getView().bindListener(submitted::add);
        try {
            publish("{\"taxi_info\":{\"title\":\"Also call a taxi?\",\"countdown_time\":2}}");
            publish("{\"taxi_info\":{\"title\":\"Also call a taxi?\",\"countdown_time\":0}}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.GONE, card.getView().getView().getVisibility());
            assertTrue(submitted.isEmpty()); // the hidden card's old countdown submits no 'not call'
        } finally {
            group.removePresenter(card.getPresenter());
        }
    }
}
