package com.zenvinia.onecar.lorretro.component.menutab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.misconfig.model.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Now/booking tabs job: the home card's tab list shows the tabs with the server's selection, a tab click and a booking diversion switch the form's depart time; one tab hides the bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuTabComponentTest {

    private static TabInfo tab(String id, String name, int selected) {
        TabInfo t = new TabInfo();
        t.tabId = id;
        t.tabName = name;
        t.isSelected = selected;
        return t;
    }

    @Test
    public void tabListSelectsAndSwitchesDepartTime() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        MenuTabComponent tabs = new MenuTabComponent();
        tabs.init(ComponentParams.create(business, "lorretro", 1001).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(tabs.getPresenter());
        List<String> changed = new ArrayList<>();
        BaseEventPublisher.OnEventListener<String> listener = (key, id) -> changed.add(id);
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getInstance().subscribe("event_menu_tab_changed", listener);
        try {
            new ViewModelProvider(page).get(HomeCardViewModel.class).getTabListLiveData().setValue(List.of(tab("now", "Now", 0), tab("book", "Book", 1)));
            shadowOf(Looper.getMainLooper()).idle();
            View bar = tabs.getView().getView();
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(List.of("book"), changed);
            assertEquals("book", FormStore.getInstance().getDepartTime());

            // the tab click as the view sends it
            ((MenuTabPresenter) tabs.getPresenter()).handleIntent(new MenuTabIntent(0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("now", FormStore.getInstance().getDepartTime());

            BaseEventPublisher.getInstance().publish("event_booking_diversion", BaseEventPublisher.NullEvent.INSTANCE);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("book", "now", "book"), changed);

            new ViewModelProvider(page).get(HomeCardViewModel.class).getTabListLiveData().setValue(List.of(tab("now", "Now", 0)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, bar.getVisibility());
            assertEquals("now", FormStore.getInstance().getDepartTime());
        } finally {
            sub.unsubscribe();
            group.removePresenter(tabs.getPresenter());
        }
    }

    @Test
    public void confirmTabsKeepStoredSelection() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        // the home page chose "now" before the confirm page opens
        HomeCardViewModel model = new ViewModelProvider(page).get(HomeCardViewModel.class);
        model.getTabListLiveData().setValue(List.of(tab("now", "Now", 0), tab("book", "Book", 1)));
        model.setBgUrl("now");
        MenuTabComponent tabs = new MenuTabComponent();
        tabs.init(ComponentParams.create(business, "lorretro", 1030).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(tabs.getPresenter());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("now", FormStore.getInstance().getDepartTime());
        group.removePresenter(tabs.getPresenter());
    }
}
