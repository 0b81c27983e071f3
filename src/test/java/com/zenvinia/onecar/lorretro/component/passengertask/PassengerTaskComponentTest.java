package com.zenvinia.onecar.lorretro.component.passengertask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Passenger task job: a task below its count shows progress and icon text without a button; a reached count shows the button, which opens the task link; no task hides the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassengerTaskComponentTest {

    private static void push(ActivityInfoViewModel model, String json) {
        model.getResponseData().setValue(GsonUtil.fromJson(json, ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskProgressThenCompletedThenGone() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment endPage = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(endPage, "end").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        PassengerTaskComponent card = new PassengerTaskComponent();
        card.init(ComponentParams.create(business, "passenger_task", 1030).setActivity(page).setFragment(endPage), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        View shown = card.getView().getView();
        ActivityInfoViewModel model = ViewModelProviders.of(endPage).get(ActivityInfoViewModel.class);
        SeekBar bar = shown.findViewById(R.id.task_card_seekbar);
        TextView button = shown.findViewById(R.id.task_card_btn);

        push(model, "{\"passenger_task_info\":{\"main_title\":\"Ride 5 times\",\"now_count\":3,\"count\":5,"
                + "\"icon_bottom_title\":\"2 left\",\"button_title\":\"Claim\",\"button_link\":\"https://example.test/task\"}}");
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Ride 5 times", ((TextView) shown.findViewById(R.id.task_card_title)).getText().toString());
        assertEquals(50, bar.getMax());
        assertEquals(30, bar.getProgress());
        assertEquals("2 left", ((TextView) shown.findViewById(R.id.task_card_icon_bottom_text)).getText().toString());
        assertEquals(View.GONE, button.getVisibility());

        push(model, "{\"passenger_task_info\":{\"main_title\":\"Ride 5 times\",\"now_count\":5,\"count\":5,"
                + "\"button_title\":\"Claim\",\"button_link\":\"https://example.test/task\"}}");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Claim", button.getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.task_card_icon_bottom_text).getVisibility());
        button.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.test/task", ((WebViewModel) opened.getSerializableExtra("web_view_model")).url);

        push(model, "{}");
        assertEquals(View.GONE, shown.getVisibility());
    }
}
