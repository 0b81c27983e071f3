package com.zenvinia.onecar.lorretro.component.estimateform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormModel;
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormViewModel;
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementBooking;
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel;
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    /** Booking category on a phone: a touch on the form's booking time opens the booking picker, and each of its check boxes shows its word as it opens. */
    @Test
    @Config(application = DIDIApplication.class, shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
            instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"}, qualifiers = "w360dp-h760dp-xhdpi") // the app's own start
    public void bookingTimeOpensPickerWithWordedControls() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment(android.R.layout.simple_list_item_1); // the form observes with the fragment view
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        EstimateFormComponent card = new EstimateFormComponent();
        card.init(ComponentParams.create(business, "lorretro", 1030).setActivity(page).setFragment(fragment), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            View shown = card.getView().getView();
            ((ViewGroup) page.findViewById(android.R.id.content)).addView(shown);
            EstimateFormModel model = new EstimateFormModel();
            model.parse("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t1\",\"estimate_category\":[{\"product_tag\":\"pool\",\"product_name\":\"Carpool\""
                    + ",\"carpool_select_component\":{\"title\":\"Share the ride\",\"is_selected\":false,\"not_selected\":{\"product_index\":0,\"text\":\"Alone\"}}"
                    + ",\"estimate_data\":[{\"fee_msg\":\"12\",\"time_select_conf\":{\"from_time\":0,\"to_time\":24}}]}]}}");
            FormStore.getInstance().putExtra("store_key_estimate_model", model);
            BaseEventPublisher.getInstance().publish("event_confirm_estimate_loading");
            BaseEventPublisher.getInstance().publish("event_confirm_estimate_suc");
            View booking = shown.findViewById(R.id.form_booking_bg);
            Wait.until(() -> booking != null && booking.isShown() && booking.getWidth() > 0);
            int[] at = new int[2];
            booking.getLocationInWindow(at);
            float x = at[0] + booking.getWidth() / 2f, y = at[1] + booking.getHeight() / 2f;
            booking.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            booking.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            List<View> boxes = new ArrayList<>();
            collectBoxes(ShadowDialog.getLatestDialog().getWindow().getDecorView(), boxes);
            assertFalse(boxes.isEmpty());
            for (View box : boxes) {
                assertFalse("a check box without its word", ((CheckBox) box).getText().toString().isEmpty());
            }
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            group.removePresenter(card.getPresenter());
            FormStore.getInstance().putExtra("store_key_estimate_model", null);
        }
    }

    /** A new estimate without the category the user picked selects the estimate's own default. */
    @Test
    public void missingPickedCategoryFallsBackToDefault() {
        EstimateFormViewModel form = new EstimateFormViewModel();
        EstimateFormModel first = new EstimateFormModel();
        first.parse("{\"errno\":0,\"data\":{\"estimate_category\":[{\"product_tag\":\"pool\"},{\"product_tag\":\"now\"}]}}");
        form.initModel(first);
        form.selectCategory("pool");
        EstimateFormModel next = new EstimateFormModel();
        next.parse("{\"errno\":0,\"data\":{\"estimate_category\":[{\"product_tag\":\"now\"},{\"product_tag\":\"book\"}],\"default_selected\":{\"selected_tag\":\"book\"}}}");
        form.initModel(next);
        assertEquals("book", form.getCurrentCategoryId());
        assertEquals(1, form.getCurrentIndex());
    }

    /** Carpool on: the booking text shows the seat count of the seat the estimate marks chosen. */
    @Test
    public void bookingTextShowsChosenSeatCount() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarpoolSelectModel carpool = new Gson().fromJson("{\"is_selected\":true,\"selected\":{\"seat_list\":[{\"num\":1},{\"num\":2,\"is_selected\":1}]}}", CarpoolSelectModel.class);
        FormElementBooking booking = new FormElementBooking(page);
        booking.bindData(new FormElementDataModel.FormBookingDataModel("book", carpool, null, null), null);
        String text = ((TextView) booking.getView().findViewById(R.id.form_booking_text)).getText().toString();
        assertTrue(text, text.endsWith(page.getString(R.string.form_operation_carpool, 2)));
    }

    private static void collectBoxes(View view, List<View> boxes) {
        if (view instanceof CheckBox && view.isShown()) boxes.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectBoxes(((ViewGroup) view).getChildAt(i), boxes);
        }
    }
}
