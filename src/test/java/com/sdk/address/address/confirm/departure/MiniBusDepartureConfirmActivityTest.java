package com.sdk.address.address.confirm.departure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapView;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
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

/** Minibus departure confirm job: opened by the address API's selectMiniBusDepartureConfirm as the POI select page opens it for a minibus pick, MiniBusDepartureConfirmActivity inflates its map from the ViewStub and gets the map ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniBusDepartureConfirmActivityTest {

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
        DidiAddressApiFactory.createDidiAddress(host).selectMiniBusDepartureConfirm(host, param, 21, "sug_map_choose_t", true, 1);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        MiniBusDepartureConfirmActivity page = Robolectric.buildActivity(MiniBusDepartureConfirmActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertNotNull(ReflectionHelpers.getField(page, "map"));
    }

    /** On a phone, by touch: back shows its image and closes the page; the bottom card's confirm button shows its word. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void backAndConfirmShowByTouch() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        DidiAddressApiFactory.createDidiAddress(host).selectMiniBusDepartureConfirm(host, param, 21, "sug_map_choose_t", true, 1);
        MiniBusDepartureConfirmActivity page = Robolectric.buildActivity(MiniBusDepartureConfirmActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView confirm = page.findViewById(R.id.intelli_bus_departure_bottom_card).findViewById(R.id.btn_minibus_bottom_confirm);
        assertTrue(confirm.getText().length() > 0);
        ImageView back = page.findViewById(R.id.map_station_back);
        assertNotNull(back.getDrawable());
        touch(back);
        assertTrue(page.isFinishing());
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
