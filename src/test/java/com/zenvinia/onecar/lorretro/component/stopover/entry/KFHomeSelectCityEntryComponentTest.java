package com.zenvinia.onecar.lorretro.component.stopover.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Select-city entry job: the home page's stopover info shows the city name (default name when missing) and switches waypoint support in the form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFHomeSelectCityEntryComponentTest {

    @Test
    public void homeDataShowsCityAndSetsStopoverSupport() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(home, new Bundle()) {};
        group.onViewCreated();
        // as the home page builds it: view and presenter with the page's group, then bound
        ComponentParams params = ComponentParams.create(business, "lorretro", 1001).setActivity(home);
        KFHomeSelectCityEntryComponent entry = new KFHomeSelectCityEntryComponent();
        IKFHomeSelectCityEntryView view = entry.onCreateView(params, null);
        KFHomeSelectCityEntryPresenter presenter = entry.onCreatePresenter(params, group);
        presenter.setView(view);
        entry.bind(params, view, presenter);
        group.addPresenter(presenter);
        shadowOf(Looper.getMainLooper()).idle();
        try {
            TextView name = view.getView().findViewById(R.id.select_city_entry_name);
            presenter.bindData(new KFHomeSelectCityEntryModel("Hangzhou", 1));
            assertEquals("Hangzhou", name.getText().toString());
            assertTrue(FormStore.getInstance().isSupportStopover());

            presenter.bindData(new KFHomeSelectCityEntryModel("null", 0));
            assertEquals(home.getString(R.string.kf_home_select_city_entry_default_name), name.getText().toString());
            assertFalse(FormStore.getInstance().isSupportStopover());
        } finally {
            group.removePresenter(presenter);
        }
    }
}
