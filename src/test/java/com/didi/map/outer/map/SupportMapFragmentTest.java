package com.didi.map.outer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
 * rebuild); MapCreater finds no render core (DidiMap_V1 is not in the build) and gives the in-memory map, built once per view.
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
        DidiMap map = mapView.getMap();
        assertNotNull(map);
        assertSame(map, mapView.getMap());
        List<DidiMap> ready = new ArrayList<>();
        mapView.getMapAsync(ready::add);
        assertEquals(List.of(map), ready);

        // detach/attach rebuilds the view but keeps the same MapView
        host.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertSame(mapView, fragment.getView());

        host.pause().stop().destroy();
        assertEquals(1, ready.size());
    }

    @Test
    public void mapStaysLiveAcrossAViewRebuild() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SupportMapFragment fragment = new SupportMapFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((MapView) fragment.getView()).getMap();
        host.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        assertFalse(((MapView) fragment.getView()).getMap().isDestroyed());
    }
}
