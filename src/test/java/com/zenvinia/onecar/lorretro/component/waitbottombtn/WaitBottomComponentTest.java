package com.zenvinia.onecar.lorretro.component.waitbottombtn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand;
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Waiting bottom buttons job: checked car types show the count and price with the subsidy bubble; none checked shows the no-car hint and a tap only toasts; the add-car event hides the button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaitBottomComponentTest {

    private static CarBrand brand(int category, double price) {
        CarBrand b = new CarBrand();
        b.setProductCategory(category);
        b.setPrice(price);
        b.setSelected(1);
        return b;
    }

    @Test
    public void checkedCarsDriveButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.initApplicationContext(app);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment waitPage = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(waitPage, "wait").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        WaitBottomComponent button = new WaitBottomComponent();
        button.init(ComponentParams.create(business, "wait_bottom_view", 1010).setActivity(page).setFragment(waitPage), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(button.getPresenter());
        View shown = button.getView().getView();
        TextView bottom = shown.findViewById(R.id.wait_bottom_text);
        TextView content = shown.findViewById(R.id.wait_bottom_content);
        SelectableCarViewModel cars = new ViewModelProvider(waitPage).get(SelectableCarViewModel.class);
        try {
            PredictManageInfo predict = new PredictManageInfo();
            predict.parse(new JSONObject("{\"total_subsidy\":\"5\"}"));
            BaseEventPublisher.getInstance().publish("event_update_predict_manager", predict);
            cars.refreshBrands(page, Arrays.asList(brand(1, 10), brand(2, 15)), "t-1");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.selectable_car_count, 2), bottom.getText().toString());
            assertEquals(View.VISIBLE, content.getVisibility());
            assertEquals(cars.getPriceText().getValue(), content.getText().toString());
            assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_bubble_content).getVisibility());

            cars.setAllBrandsChecked(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.selectable_no_car_with_price, "5"), bottom.getText().toString());
            assertEquals(View.GONE, content.getVisibility());
            assertEquals(View.GONE, shown.findViewById(R.id.tv_bubble_content).getVisibility());
            shown.performClick();
            assertEquals(app.getString(R.string.no_cars_tips), ShadowToast.getTextOfLatestToast());

            BaseEventPublisher.getInstance().publish("event_add_car_button", false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, shown.getVisibility());
        } finally {
            group.removePresenter(button.getPresenter());
        }
    }
}
