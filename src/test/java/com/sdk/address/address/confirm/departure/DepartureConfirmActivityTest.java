package com.sdk.address.address.confirm.departure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.R;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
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

/** Pickup confirm screen job: opened by DidiAddressApi.selectDepartureConfirm as the home scenes open it, DepartureConfirmActivity builds its header and address list, and the header's cancel button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepartureConfirmActivityTest {

    @Before
    @After
    public void resetClickGuard() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
    }

    @Test
    public void opensAndCancels() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("DepartureConfirmFragment") != null);

        page.findViewById(R.id.departure_cancel_button).performClick();
        assertTrue(page.isFinishing());
    }
}
