package com.zenvinia.onecar.lib.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.location.lbs.model.ReverseLocation;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Location/city facade job: business code reads the reverse-geocoded city, the departure's city first when it has one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationControllerTest {

    @After
    public void tearDown() {
        ExpressShareStore.getInstance().setFromAddress(null);
    }

    @Test
    public void cityComesFromDepartureElseReverseLocation() {
        Application app = RuntimeEnvironment.getApplication();
        ReverseLocation answer = new ReverseLocation();
        answer.setErrno(0);
        answer.setCityid(52);
        answer.setCity("Hangzhou");
        ReverseLocationStore.getInstance().onReverseLocation(app, answer);

        LocationController controller = LocationController.getInstance();
        assertEquals(52, controller.getCityId());
        assertEquals("Hangzhou", controller.getCityName());
        assertEquals(52, LocationController.getCurrentCityId(app));

        // a departure with its own city wins; one with city -1 does not
        Address departure = new Address();
        departure.cityId = 1;
        ExpressShareStore.getInstance().setFromAddress(departure);
        assertEquals(1, LocationController.getCurrentCityId(app));
        departure.cityId = -1;
        assertEquals(52, LocationController.getCurrentCityId(app));
    }
}
