package com.sdk.address.address.confirm.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

    /** On a phone, by touch: the bottom card shows one card below the header with the confirm word; the header's back shows its image, Cancel its word, and a touch on Cancel closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void headerAndCardWorkByTouch() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param, 11, true);
        DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View header = page.headerView;
        View normal = page.bottomCardView.findViewById(R.id.departure_bottom_normal_layout);
        View special = page.bottomCardView.findViewById(R.id.departure_bottom_special_layout);
        assertFalse(normal.isShown() && special.isShown()); // one card at a time
        int[] h = new int[2], c = new int[2];
        header.getLocationInWindow(h);
        normal.getLocationInWindow(c);
        assertTrue(c[1] >= h[1] + header.getHeight()); // the card stays below the header
        assertEquals(page.getString(R.string.poi_one_address_departure_confirm_bottom_button),
                ((TextView) normal.findViewById(R.id.confirm_guide_destination)).getText().toString());
        assertNotNull(((ImageView) header.findViewById(R.id.departure_back_button)).getDrawable());
        TextView cancel = header.findViewById(R.id.departure_cancel_button);
        assertEquals("Cancel", cancel.getText().toString());
        touch(cancel);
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

