package com.zenvinia.onecar.lorretro.component.serviceng.topbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel;
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MsgBarBgStatus;
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MsgBarMapData;
import com.zenvinia.onecar.R;
import com.zenvinia.sdk.app.BusinessContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** NG in-trip widgets job (top bar): the NG in-trip page's "kf_service_top_bar" stays hidden until the page's map data gives a message, then shows its two texts with a divider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFServiceNGTopBarComponentTest {

    public static class TripPage extends ComponentFragment {
        @Override public int getLayoutId() { return 0; }
        @Override public int getPageId() { return 1010; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new PresenterGroup<IGroupView>(requireContext(), new Bundle()) {}; }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(requireContext()); }
        PresenterGroup<?> group() { return getPresenterGroup(); }
    }

    @Test
    public void mapMessageShowsTopBar() {
        ComponentLoader.init(); // as the app start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PresenterGroup<?> group = page.group();
        IComponent<?, ?> bar = ComponentFactory.getInstance().create("lorretro", "kf_service_top_bar"); // OnServiceConfigNG
        bar.init(ComponentParams.create(business, "lorretro", 1010).setActivity(activity).setFragment(page), new FrameLayout(activity));
        group.addPresenter(bar.getPresenter());
        View root = bar.getView().getView();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, root.getVisibility());
            // what the in-trip map scene posts for the page
            new ViewModelProvider(page).get(MapAndPriceViewModel.class).setMsgBarMapData(new MsgBarMapData(
                    "3 min to pickup", "1.2 km", true, MsgBarBgStatus.NO_REMIND, false, false));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, root.getVisibility());
            assertEquals("3 min to pickup", ((TextView) root.findViewById(R.id.service_ng_top_message_left_tv)).getText().toString());
            assertEquals("1.2 km", ((TextView) root.findViewById(R.id.service_ng_top_message_right_tv)).getText().toString());
            assertEquals(View.VISIBLE, root.findViewById(R.id.service_ng_top_message_separate_view).getVisibility());
        } finally {
            group.removePresenter(bar.getPresenter());
        }
    }
}
