package com.zenvinia.onecar.lorretro.component.kingkongDiversion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** King-kong diversion grid job: the marketing page's diversion data shows the first two diversion entries (no icon grid without its script URL); fewer than two hide the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KingKongDiversionComponentTest {

    private static Map<String, Object> entry(String title) {
        Map<String, Object> m = new HashMap<>();
        m.put("title", title);
        m.put("link", "kfhxztravel://x/" + title);
        return m;
    }

    private static Map<String, Object> data(String... titles) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String t : titles) list.add(entry(t));
        Map<String, Object> data = new HashMap<>();
        data.put("diversion_position_list", list);
        data.put("king_kong_position_list", new ArrayList<>(List.of(entry("icon"))));
        return data;
    }

    @Test
    public void diversionDataShowsFirstTwoEntries() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        KingKongDiversionComponent grid = new KingKongDiversionComponent();
        grid.init(ComponentParams.create(business, "lorretro", 0).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(grid.getPresenter());
        KingKongDiversionPresenter presenter = (KingKongDiversionPresenter) grid.getPresenter();
        View shown = grid.getView().getView();
        // the marketing page adds the view to its diversion container before setting the data
        new FrameLayout(page).addView(shown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        presenter.setDiversionData((Map) data("Carpool", "Chauffeur", "Freight"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.diversion_container).getVisibility());
        View first = shown.findViewById(R.id.sfc_diversion_view);
        View second = shown.findViewById(R.id.designated_diversion_driver_view);
        assertEquals("Carpool", ((TextView) first.findViewById(R.id.kf_diversion_item_text)).getText().toString());
        assertEquals("Chauffeur", ((TextView) second.findViewById(R.id.kf_diversion_item_text)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.kingkong_container).getVisibility());

        presenter.setDiversionData((Map) data("Carpool"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown.findViewById(R.id.diversion_container).getVisibility());
        group.removePresenter(presenter);
        Glide.tearDown(); // the entries' icon loads started Glide's resource thread
    }
}
