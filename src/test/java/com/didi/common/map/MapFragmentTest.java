package com.didi.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Map host job: the fragment hosts a map of the vendor its arguments name (Google without one) and saves the map state under its own key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapFragmentTest {

    private MapFragment last;

    private MapView host(ActivityController<FragmentActivity> activity, Bundle args) {
        MapFragment fragment = last = new MapFragment();
        fragment.setArguments(args);
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup root = (ViewGroup) fragment.getView();
        assertTrue(root.getChildAt(0) instanceof MapView);
        return (MapView) root.getChildAt(0);
    }

    @Test
    public void vendorComesFromArgumentsAndStateIsSaved() {
        ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        Bundle args = new Bundle();
        args.putSerializable("map_vendor", MapVendor.DIDI);
        MapView didi = host(activity, args);
        assertEquals(MapVendor.DIDI, didi.getMapVendor());
        assertNotNull(didi.getMap());

        assertEquals(MapVendor.GOOGLE, host(activity, null).getMapVendor());
        assertEquals(MapVendor.GOOGLE, host(activity, new Bundle()).getMapVendor());

        Bundle saved = new Bundle();
        last.onSaveInstanceState(saved);
        assertNotNull(saved.getBundle("MapViewBundleKey")); // read back by onCreate when the page is rebuilt
        activity.pause().stop().destroy();
    }

    @Test
    public void mapIsShownAgainWhenPoppedFromTheBackStack() {
        ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        MapView map = host(activity, null);
        activity.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new androidx.fragment.app.Fragment()).addToBackStack(null).commit();
        activity.get().getSupportFragmentManager().executePendingTransactions();
        activity.get().getSupportFragmentManager().popBackStackImmediate();
        assertEquals(map, ((ViewGroup) last.getView()).getChildAt(0));
        activity.pause().stop().destroy();
    }
}
