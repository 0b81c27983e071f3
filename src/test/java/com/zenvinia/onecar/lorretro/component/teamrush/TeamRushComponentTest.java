package com.zenvinia.onecar.lorretro.component.teamrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Team rush card job: the page's activity info with a finished team shows title, text, button and member heads with free slots; no team hides the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeamRushComponentTest {

    @Test
    public void teamInfoFillsCardAndNoTeamHidesIt() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment waitPage = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(waitPage, "wait").commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        TeamRushComponent card = new TeamRushComponent();
        card.init(ComponentParams.create(business, "team_rush", 1010).setActivity(page).setFragment(waitPage), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        View shown = card.getView().getView();
        ActivityInfoViewModel model = ViewModelProviders.of(waitPage).get(ActivityInfoViewModel.class);

        model.getResponseData().setValue(GsonUtil.fromJson("{\"psg_team_rush\":{\"show_type\":3,\"title\":\"Team {done}\","
                + "\"instance_end_time_text\":\"Reward sent\",\"button_text\":\"See reward\",\"people\":5,"
                + "\"launch_reward_headimg_list\":[\"\",\"\",\"\"]}}", ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Team done", ((TextView) shown.findViewById(R.id.team_card_title)).getText().toString());
        assertEquals("Reward sent", ((TextView) shown.findViewById(R.id.team_card_content)).getText().toString());
        assertEquals("See reward", ((TextView) shown.findViewById(R.id.team_card_btn)).getText().toString());
        assertEquals(5, ((ViewGroup) shown.findViewById(R.id.circle_view_container)).getChildCount());

        model.getResponseData().setValue(GsonUtil.fromJson("{}", ActivityInfoResponse.ActivityInfoData.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown.getVisibility());
    }
}
