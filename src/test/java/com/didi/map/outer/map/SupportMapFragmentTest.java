package com.didi.map.outer.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Map fragment / map object facade jobs: the fragment hosts one MapView through its whole life (kept across a view
 * rebuild); MapCreater finds no map engine (DidiMap_V1 is not in the build), so getMap is null and ready-callbacks wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportMapFragmentTest {

    @Test
    public void fragmentHostsAMapViewThroughItsLifecycle() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SupportMapFragment fragment = new SupportMapFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment.getView() instanceof MapView);
        MapView mapView = (MapView) fragment.getView();
        assertNull(MapCreater.getDidiMap(host.get(), mapView));
        assertNull(mapView.getMap());
        List<DidiMap> ready = new ArrayList<>();
        mapView.getMapAsync(ready::add);
        assertTrue(ready.isEmpty());

        // detach/attach rebuilds the view but keeps the same MapView
        host.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertSame(mapView, fragment.getView());

        host.pause().stop().destroy();
        assertTrue(ready.isEmpty());
    }
}
