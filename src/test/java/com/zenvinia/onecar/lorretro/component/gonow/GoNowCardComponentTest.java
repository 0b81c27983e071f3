package com.zenvinia.onecar.lorretro.component.gonow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity;
import com.zenvinia.onecar.lorretro.component.gonow.v2.GoNowLabelView;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.wait.BubbleData;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Go now job: a booked order's go-now guide item fills the card's title, price text and button; the price icon opens the estimate page for its estimate id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoNowCardComponentTest {

    @Test
    public void guideItemFillsCardAndOpensEstimate() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        TravelParams travel = new TravelParams(); // the app's startup sets up the travel SDK
        travel.setApplication(RuntimeEnvironment.getApplication());
        TravelSDK.init(travel);
        CarOrder order = new CarOrder();
        order.oid = "o-77";
        DDTravelOrderStore.setCurrentOrder(order);
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            BusinessContext business = new BusinessContext();
            business.assemble(page, null, null, null, null, null, null, null, null, null);
            PredictManageInfo.GuideItem item = new PredictManageInfo.GuideItem();
            item.title = "Leave now?";
            item.priceDesc = "Only {12} more";
            item.buttonText = "Go now";
            item.estimateId = "e-9";
            item.type = PredictManageInfo.GuideItem.TYPE_BOOK_TO_IMMEDIATELY;
            ComponentParams params = ComponentParams.create(business, "go_now_in_waiting", 1010).setActivity(page);
            params.extras.putSerializable("guide_info", item);
            GoNowCardComponent card = new GoNowCardComponent();
            card.init(params, null);
            View shown = card.getView().getView();

            assertEquals("Leave now?", ((TextView) shown.findViewById(R.id.tv_go_now_title)).getText().toString());
            assertEquals("Only 12 more", ((TextView) shown.findViewById(R.id.tv_subtitle)).getText().toString());
            assertEquals("Go now", ((TextView) shown.findViewById(R.id.tv_btn)).getText().toString());

            shown.findViewById(R.id.iv_rule).performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(CarEstimatePriceActivity.class.getName(), opened.getComponent().getClassName());
            String url = ((WebViewModel) opened.getSerializableExtra("web_view_model")).url;
            assertTrue(url, url.contains("estimate_id=e-9"));
        } finally {
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }

    @Test
    public void labelWithOneTextColorDropsEarlierGradient() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoNowLabelView label = new GoNowLabelView(page);
        BubbleData bubble = new BubbleData();
        bubble.setText("Faster");
        bubble.setTextColor(Arrays.asList("#FF0000", "#00FF00"));
        label.setBubbleData(bubble);
        bubble.setTextColor(Arrays.asList("#0000FF")); // the recycled label gets a one-color bubble
        label.setBubbleData(bubble);
        TextView text = label.findViewById(R.id.tv_label);
        assertNull(text.getPaint().getShader());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
    }
}
