package com.zenvinia.onecar.lorretro.component.estimateform;

import static org.junit.Assert.assertEquals;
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
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Estimate form job: the form asks the page for a "home" estimate; a failed estimate shows the server message with retry (login for errno 101), and tapping retry asks again; a success without categories shows the retry too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EstimateFormComponentTest {

    @Test
    public void requestsEstimateAndShowsFailureWithRetry() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment(android.R.layout.simple_list_item_1); // the form observes with the fragment view
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        List<String> requests = new ArrayList<>();
        BaseEventPublisher.OnEventListener<ConfirmPageEvent.EventEstimateParams> listener = (key, p) -> requests.add(String.valueOf(p.eventName));
        BaseEventPublisher.Subscription subscription = BaseEventPublisher.getInstance().subscribe("event_get_estimate", listener);
        EstimateFormComponent card = new EstimateFormComponent();
        card.init(ComponentParams.create(business, "lorretro", 1030).setActivity(page).setFragment(fragment), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("home"), requests);
            View shown = card.getView().getView();

            EstimateFormModel model = new EstimateFormModel();
            model.errno = 101;
            model.errmsg = "Session expired";
            FormStore.getInstance().putExtra("store_key_estimate_model", model);
            BaseEventPublisher.getInstance().publish("event_confirm_estimate_failed");
            shadowOf(Looper.getMainLooper()).idle();
            View error = shown.findViewById(R.id.estimate_form_error_container);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals("Session expired", ((TextView) shown.findViewById(R.id.estimate_form_error_text)).getText().toString());
            assertEquals(page.getString(R.string.estimate_error_login), ((TextView) shown.findViewById(R.id.estimate_form_error_retry)).getText().toString());

            model.errno = 500;
            model.errmsg = "Busy";
            BaseEventPublisher.getInstance().publish("event_confirm_estimate_failed");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page.getString(R.string.estimate_error_retry), ((TextView) shown.findViewById(R.id.estimate_form_error_retry)).getText().toString());
            error.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("home", "null"), requests);

            EstimateFormModel noCategory = new EstimateFormModel(); // a success whose data lacks estimate_category
            noCategory.parse("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t1\"}}");
            FormStore.getInstance().putExtra("store_key_estimate_model", noCategory);
            BaseEventPublisher.getInstance().publish("event_confirm_estimate_loading");
            BaseEventPublisher.getInstance().publish("event_confirm_estimate_suc");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(page.getString(R.string.estimate_error_retry), ((TextView) shown.findViewById(R.id.estimate_form_error_retry)).getText().toString());
        } finally {
            subscription.unsubscribe();
            group.removePresenter(card.getPresenter());
            FormStore.getInstance().putExtra("store_key_estimate_model", null);
        }
    }
}
