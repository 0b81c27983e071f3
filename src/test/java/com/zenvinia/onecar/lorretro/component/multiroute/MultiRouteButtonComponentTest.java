package com.zenvinia.onecar.lorretro.component.multiroute;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.android.kfpanel.IKFPanel;
import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Multi-route button job: shown when the confirm page says so; once multi-route is allowed a tap expands a collapsed panel (1) or collapses it to the route card (0); before that a tap does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiRouteButtonComponentTest {

    @Test
    public void tapTogglesPanelOnlyWhenMultiRouteAllowed() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment confirmPage = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, confirmPage).commitNow();
        ConfirmEstimateSharedViewModel shared = new ViewModelProvider(confirmPage).get(ConfirmEstimateSharedViewModel.class);
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(activity, new Bundle()) {};
        group.onViewCreated();
        // as the confirm page builds it: view, then the presenter with the page's group
        ComponentParams params = ComponentParams.create(business, "lorretro", 1030).setActivity(activity).setFragment(confirmPage);
        MultiRouteButtonComponent button = new MultiRouteButtonComponent();
        IView view = button.onCreateView(params, null);
        IPresenter presenter = button.onCreatePresenter(params, group);
        presenter.setView(view);
        group.addPresenter(presenter);
        List<Object> panel = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_confirm_panel_state_change",
                (BaseEventPublisher.OnEventListener<Object>) (c, e) -> panel.add(e));
        try {
            View shown = view.getView();
            assertEquals(View.GONE, shown.getVisibility());
            shared.updateRouteButtonVisible(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, shown.getVisibility());

            shared.updatePanelState(IKFPanel.State.PEEK, false);
            shown.performClick(); // multi-route not allowed yet
            assertEquals(List.of(), panel);

            shared.updateMultiRouteEnabled(true);
            BaseEventPublisher.getPublisher().publish("event_confirm_multi_route_extend_enable_change", true);
            shadowOf(Looper.getMainLooper()).idle();
            shown.performClick();
            shared.updatePanelState(IKFPanel.State.HALF_EXPAND, false);
            shadowOf(Looper.getMainLooper()).idle();
            shown.performClick();
            assertEquals(List.of(1, 0), panel);
        } finally {
            sub.unsubscribe();
            group.removePresenter(presenter);
        }
    }
}
