package com.zenvinia.onecar.lorretro.component.betterdeparturecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.map.model.BetterDepartureCardModel;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Better pickup point job: the suggested point's card shows the server texts (default button label when blank) and its close tap tells the trip page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BetterDepartureCardComponentTest {

    @Test
    public void cardShowsSuggestionAndCloseTellsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        BetterDepartureCardModel model = new Gson().fromJson("{\"title\":\"Better pickup 50m ahead\","
                + "\"sub_title\":\"Saves 2 min\",\"button_info\":{\"content\":\"null\"}}", BetterDepartureCardModel.class);
        // as the trip page creates the card: its model in the component extras
        ComponentParams params = ComponentParams.create(business, "lorretro", 1010).setActivity(activity);
        params.extras.putSerializable(BetterDepartureCardPresenter.BUNDLE_KEY_MODEL, model);
        BetterDepartureCardComponent card = new BetterDepartureCardComponent();
        card.init(params, null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(activity, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        List<String> events = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_onservice_better_card_close",
                (BaseEventPublisher.OnEventListener<Object>) (c, e) -> events.add(c));
        try {
            shadowOf(Looper.getMainLooper()).idle();
            View shown = card.getView().getView();
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals("Better pickup 50m ahead", ((TextView) shown.findViewById(R.id.better_card_title)).getText().toString());
            assertEquals("Saves 2 min", ((TextView) shown.findViewById(R.id.better_card_subtitle)).getText().toString());
            assertEquals("确认修改", ((TextView) shown.findViewById(R.id.better_card_button)).getText().toString());

            shown.findViewById(R.id.better_card_close).performClick();
            assertEquals(List.of("event_onservice_better_card_close"), events);
        } finally {
            sub.unsubscribe();
            group.removePresenter(card.getPresenter());
        }
    }
}
