package com.zenvinia.onecar.lorretro.component.savecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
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

/** Savings card job: the trip's activity info with a save-money card shows its texts and a click opens its link; no card hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveCardComponentTest {

    @Test
    public void saveCardShowsAndOpensLink() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tripPage = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(tripPage, "trip").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        SaveCardComponent card = new SaveCardComponent();
        card.init(ComponentParams.create(business, "SAVE_CARD", 1030).setActivity(page).setFragment(tripPage), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        View shown = card.getView().getView();
        ActivityInfoViewModel model = ViewModelProviders.of(tripPage).get(ActivityInfoViewModel.class);

        model.getResponseData().setValue(GsonUtil.fromJson("{\"save_money_card\":{\"title\":\"Save more\","
                + "\"basic_rules\":\"4 rides\",\"button_copy\":\"Buy\",\"price\":\"{9.9}\",\"origin_price\":\"19.9\",\"core_rules\":\"{5} off\","
                + "\"button_jump_link\":\"https://example.test/save\"}}", ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Save more", ((TextView) shown.findViewById(R.id.goods_title)).getText().toString());
        assertEquals("4 rides", ((TextView) shown.findViewById(R.id.goods_desc)).getText().toString());
        assertEquals("5 off", ((TextView) shown.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("9.9", ((TextView) shown.findViewById(R.id.goods_price)).getText().toString());
        assertEquals("Buy", ((TextView) shown.findViewById(R.id.goods_btn)).getText().toString());

        shown.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.test/save", ((WebViewModel) opened.getSerializableExtra("web_view_model")).url);

        model.getResponseData().setValue(GsonUtil.fromJson("{}", ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown.getVisibility());
    }
}
