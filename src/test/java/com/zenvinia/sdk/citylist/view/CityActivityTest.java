package com.zenvinia.sdk.citylist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sdk.poibase.model.city.RpcCity;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.citylist.model.CityParam;
import com.zenvinia.sdk.citylist.model.CityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** City picker job: the picker lists the cities it is given and answers RESULT_OK with the city tapped; without a city request it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityActivityTest {

    @Test
    public void tappedCityIsReturned() {
        CityParam param = new CityParam();
        param.productId = 260;
        param.currentCity = city(1, "Beijing", "B");
        ArrayList<RpcCity> cities = new ArrayList<>();
        cities.add(city(1, "Beijing", "B"));
        cities.add(city(5, "Hangzhou", "H"));
        param.setCities(cities);
        Intent intent = new Intent().putExtra(CityParam.EXTRA_CITY_PARAM, param);
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.cityListFragment.getView().findViewById(R.id.search_city_list);
        ListAdapter adapter = list.getAdapter();
        int hangzhou = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RpcCity && ((RpcCity) item).cityId == 5) hangzhou = i;
        }
        assertTrue("Hangzhou is listed", hangzhou >= 0);
        list.performItemClick(list, hangzhou, hangzhou);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CityResult result = (CityResult) shadow.getResultIntent().getSerializableExtra(CityResult.EXTRA_CITY_RESULE);
        assertNotNull(result);
        assertEquals("Hangzhou", result.city.name);
        assertTrue(activity.isFinishing());

        CityActivity bare = Robolectric.buildActivity(CityActivity.class, new Intent()).setup().get();
        assertTrue("no city request: closes", bare.isFinishing());
    }

    private static RpcCity city(int id, String name, String group) {
        RpcCity c = new RpcCity();
        c.cityId = id;
        c.name = name;
        c.group = group;
        return c;
    }
}
