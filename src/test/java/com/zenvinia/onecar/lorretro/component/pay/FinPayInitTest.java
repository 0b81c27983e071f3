package com.zenvinia.onecar.lorretro.component.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennevex.pay.pay.FinPayAPI;
import com.fennevex.pay.pay.IFinPayInitParam;
import com.zenvinia.sdk.location.lbs.model.ReverseLocation;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Payment SDK params job: the pay SDK finds FinPayInit through the service loader; it gives the current city and the checkout source params, in a fresh map each call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinPayInitTest {

    @Test
    public void paySdkGetsCityAndSourceParams() {
        ReverseLocation location = new ReverseLocation();
        location.setErrno(0);
        location.setCityid(17);
        location.setCity("Chengdu");
        ReverseLocationStore.getInstance().onReverseLocation(RuntimeEnvironment.getApplication(), location);

        IFinPayInitParam param = FinPayAPI.getInitParam();
        assertTrue(param instanceof FinPayInit);
        assertEquals("17", param.cityId());
        assertNull(param.lat());
        assertNull(param.phone());

        Map<String, String> extra = param.extraParams();
        assertEquals("pigApp", extra.get("sourceApp"));
        assertEquals("pigPay", extra.get("sourceScene"));
        assertEquals("checkstand", extra.get("sourceChannel"));
        extra.clear();
        assertNotSame(extra, param.extraParams());
        assertEquals(3, param.extraParams().size());
    }
}
