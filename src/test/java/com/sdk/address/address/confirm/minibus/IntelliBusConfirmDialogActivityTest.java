package com.sdk.address.address.confirm.minibus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapView;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.PoiSelectParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Smart-bus confirm dialog job: opened by the address API's selectMiniBusDepartureConfirmDialog as the POI select page opens it for a smart bus, IntelliBusConfirmDialogActivity inflates its map from the ViewStub and gets the map ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntelliBusConfirmDialogActivityTest {

    @Before
    @After
    public void resetClickGuard() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
    }

    @Test
    public void opens() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        DidiAddressApiFactory.createDidiAddress(host).selectMiniBusDepartureConfirmDialog(host, param, 21, "sug_map_choose_t", true, 1);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        IntelliBusConfirmDialogActivity page = Robolectric.buildActivity(IntelliBusConfirmDialogActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertNotNull(ReflectionHelpers.getField(page, "map"));
    }
}
