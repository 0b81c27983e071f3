package com.zenvinia.onecar.lorretro.component.mapflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.flow.MapFlowView;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.mapflow.confirm.ConfirmMapFlowPresenterKt;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Map flow job on the confirm page (1030): the confirm presenter is built and, once set up, its car-sliding navigator listens for estimate changes; after destroy it no longer does. Unknown pages get no presenter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapFlowDelegateComponentTest {

    private static int estimateListeners() {
        Map<String, List<?>> listeners = ReflectionHelpers.getField(BaseEventPublisher.getPublisher(), "listeners");
        List<?> list = listeners.get("event_confirm_estimate_item_changed");
        return list == null ? 0 : list.size();
    }

    @Test
    public void confirmPresenterSubscribesAfterInitAndReleasesOnDestroy() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        TravelParams travel = new TravelParams(); // the app's startup sets up the travel SDK
        travel.setApplication(RuntimeEnvironment.getApplication());
        TravelSDK.init(travel);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment confirmPage = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, confirmPage).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, new MapFlowView(activity), null, null, null, null, null);
        business.setBusinessInfo(new BusinessInfo("lorretro", 260));

        MapFlowDelegateComponent other = new MapFlowDelegateComponent();
        assertNull(other.onCreatePresenter(ComponentParams.create(business, "lorretro", 1005).setActivity(activity)));

        int before = estimateListeners();
        ComponentParams params = ComponentParams.create(business, "lorretro", 1030).setActivity(activity).setFragment(confirmPage);
        params.extras.putString("BUNDLE_KEY_ACCKEY", "acc");
        MapFlowDelegateComponent flow = new MapFlowDelegateComponent();
        IPresenter presenter = flow.onCreatePresenter(params);
        assertTrue(presenter instanceof ConfirmMapFlowPresenterKt);
        presenter.setView(flow.onCreateView(params, null));
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(activity, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(presenter);
        // the page's own listener plus the navigator's
        assertEquals(before + 2, estimateListeners());
        group.removePresenter(presenter);
        assertEquals(before, estimateListeners());
    }
}
