package com.zenvinia.onecar.lorretro.component.cashback;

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
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** End marketing cards job (cash-back card): activity info with cash back shows its texts and progress, its button opens the jump url with nothing to share; none hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashBackCardComponentTest {

    @Test
    public void cashBackShowsProgressAndOpensLink() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment endPage = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(endPage, "end").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        CashBackCardComponent card = new CashBackCardComponent();
        card.init(ComponentParams.create(business, "cash_back", 1030).setActivity(page).setFragment(endPage), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        View shown = card.getView().getView();
        ActivityInfoViewModel model = ViewModelProviders.of(endPage).get(ActivityInfoViewModel.class);

        model.getResponseData().setValue(GsonUtil.fromJson("{\"cash_back\":{\"text\":\"Got 12.34\",\"progress_bar_max_text\":\"Max 50\","
                + "\"button_text\":\"Get more\",\"current_amount\":12.34,\"total_amount\":50,"
                + "\"jump_url\":\"https://example.test/cash\"}}", ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Got 12.34", ((TextView) shown.findViewById(R.id.cur_cash_text)).getText().toString());
        assertEquals("Max 50", ((TextView) shown.findViewById(R.id.total_cash_text)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.countdown_text).getVisibility());
        SeekBar progress = shown.findViewById(R.id.seekbar);
        assertEquals(5000, progress.getMax());
        assertEquals(1234, progress.getProgress());

        TextView button = shown.findViewById(R.id.button_share);
        assertEquals("Get more", button.getText().toString());
        button.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CashBackWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.test/cash", ((WebViewModel) opened.getSerializableExtra("web_view_model")).url);

        model.getResponseData().setValue(GsonUtil.fromJson("{}", ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown.getVisibility());
    }

    /** Cash back with no button text: the button shows its default label. */
    @Test
    public void cashBackWithoutButtonTextShowsDefaultButton() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment endPage = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(endPage, "end").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        CashBackCardComponent card = new CashBackCardComponent();
        card.init(ComponentParams.create(business, "cash_back", 1030).setActivity(page).setFragment(endPage), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        ViewModelProviders.of(endPage).get(ActivityInfoViewModel.class).getResponseData().setValue(GsonUtil.fromJson(
                "{\"cash_back\":{\"text\":\"Got 1\",\"jump_url\":\"https://example.test/cash\"}}", ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = card.getView().getView().findViewById(R.id.button_share);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(page.getString(R.string.cashback_button_text), button.getText().toString());
    }
}
