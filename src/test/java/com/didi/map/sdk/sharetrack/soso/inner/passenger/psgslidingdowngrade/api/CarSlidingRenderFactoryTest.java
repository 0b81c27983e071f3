package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.Driver;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.DriverCollection;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderParams;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderStrategy;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinate;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinateList;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Car sliding render (downgrade) job: with the skip strategy a driver's car jumps to the last pushed point (on its own anim thread); destroy stops that thread and ignores later points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarSlidingRenderFactoryTest {

    private static RenderParams skipTo(double... lats) {
        VectorCoordinateList points = new VectorCoordinateList();
        for (double lat : lats) points.add(new VectorCoordinate(lat, 120.0, 90f, 0L));
        Driver driver = new Driver("d1");
        driver.setVectorCoordinateList(points);
        DriverCollection drivers = new DriverCollection();
        drivers.add(driver);
        return new RenderParams.Builder().setDrivers(drivers).setRenderStrategy(RenderStrategy.SKIP)
                .setSlidingTimeMillis(3000).build();
    }

    private static void awaitLat(Marker car, double lat) throws InterruptedException {
        Wait.until(() -> car.getPosition().latitude == lat);
        assertEquals(lat, car.getPosition().latitude, 0);
    }

    @Test
    public void skipJumpsCarToLastPointUntilDestroyed() throws Exception {
        MarkerControl control = new MarkerControl(null);
        Marker car = control.addMarker(new MarkerOptions().position(new LatLng(30.0, 120.0)), control);
        CarSlidingRender render = CarSlidingRenderFactory.create(null);
        String animThread = "Thread_" + System.identityHashCode(render) + "_d1";

        render.render(car, skipTo(30.1, 30.2, 30.3));
        awaitLat(car, 30.3);
        render.render(car, skipTo(30.4)); // same driver: reuses its animator
        awaitLat(car, 30.4);

        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(animThread)));

        render.destroy();
        assertTrue(render.isDestroy());
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(animThread)) t.join(5000);
        }
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(animThread)));
        render.render(car, skipTo(31.0));
        Thread.sleep(100);
        assertEquals(30.4, car.getPosition().latitude, 0);
    }

    @Test
    public void carPlacedAfterFirstRenderStillSlides() throws Exception {
        MarkerControl control = new MarkerControl(null);
        Marker car = control.addMarker(new MarkerOptions(), control); // no fix yet
        CarSlidingRender render = CarSlidingRenderFactory.create(null);

        render.render(car, skipTo(30.1));
        car.setPosition(new LatLng(30.0, 120.0));
        render.render(car, skipTo(30.2));
        awaitLat(car, 30.2);
        render.destroy();
    }
}
