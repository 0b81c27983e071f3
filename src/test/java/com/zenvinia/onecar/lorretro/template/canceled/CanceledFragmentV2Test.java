package com.zenvinia.onecar.lorretro.template.canceled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.NavigationNew;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cancelled-order page job: an order the passenger cancelled with a fee (5002) gets the "cancelled by you" title and the pay bar; an order closed by the platform (status 2) gets the closed title and no pay bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CanceledFragmentV2Test {

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void titleAndPayBarFollowCancelKind() {
        CarOrder order = new CarOrder();
        order.oid = "o-75";
        order.status = 5;
        order.substatus = 5002; // cancelled by the passenger, fee due
        DDTravelOrderStore.setCurrentOrder(order);
        CanceledFragmentV2 paid = open();
        assertEquals(paid.getString(R.string.cancel_card_title_by_user), title(paid));
        assertEquals(1, payBars(paid));

        order.status = 2; // closed by the platform
        order.substatus = 2001;
        CanceledFragmentV2 closed = open();
        assertEquals(closed.getString(R.string.cancel_card_title_by_close), title(closed));
        assertEquals(0, payBars(closed));
    }

    /** On a phone, a cancel (5002) whose page asks no pay info: the pay bar shows no blank block nor loading image over the panel,
     *  no month-pay switch nor link (nothing to agree to); a touch on the bar's top-left corner, where the switch stood, turns no switch on. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void payBarWithoutBillShowsNoMonthPaySwitch() {
        CarOrder order = new CarOrder();
        order.oid = "o-78";
        order.status = 5;
        order.substatus = 5002; // cancelled by the passenger, fee due
        DDTravelOrderStore.setCurrentOrder(order);
        View bar = open().getView().findViewById(R.id.bottom_container);
        View box = bar.findViewById(R.id.month_pay_protocol_checkbox);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isShown() || box.isSelected() || bar.findViewById(R.id.month_pay_protocol_content).isShown());
        assertFalse(bar.getHeight() + "", bar.isShown() && bar.getHeight() > 0 || bar.findViewById(R.id.universal_payment_pay_loading).isShown());
    }

    /** On a phone: the title bar's back shows the back image at the top-left, a tap's size; the panel below it shows the cancel
     *  card's container and the recall button with its word in the window; a touch on back leaves the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void panelShowsAndBackLeavesByTouch() {
        CarOrder order = new CarOrder();
        order.oid = "o-76";
        order.status = 5;
        order.substatus = 5003; // cancelled by the driver
        order.recallButton = new DTSDKOrderDetail.RecallButton();
        order.recallButton.display = true;
        DDTravelOrderStore.setCurrentOrder(order);
        CanceledFragmentV2 page = open();
        View root = page.getView();
        float dp = root.getResources().getDisplayMetrics().density;
        int h = root.getRootView().getHeight();
        ImageView back = root.findViewById(R.id.icon_page_after_back);
        int[] b = new int[2], c = new int[2], r = new int[2];
        back.getLocationInWindow(b);
        assertTrue(b[0] + "," + b[1] + " " + back.getWidth(), back.isShown() && back.getDrawable() != null && b[0] == 0 && b[1] < 80 * dp
                && back.getWidth() >= 48 * dp && back.getHeight() >= 48 * dp);
        View comps = root.findViewById(R.id.cancel_comps_container);
        TextView recall = root.findViewById(R.id.btn_recall);
        comps.getLocationInWindow(c);
        recall.getLocationInWindow(r);
        assertTrue(c[1] + "+" + comps.getHeight() + " " + comps.getWidth(), comps.isShown() && comps.getHeight() > 0 && comps.getWidth() == root.getWidth() && c[1] >= b[1] + back.getHeight() && c[1] < h);
        assertTrue(r[1] + "+" + recall.getHeight(), recall.isShown() && recall.getText().length() > 0 && recall.getHeight() >= 48 * dp && r[1] + recall.getHeight() <= h);
        float x = b[0] + back.getWidth() / 2f, y = b[1] + back.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
    }

    private static CanceledFragmentV2 open() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        business.assemble(home, new NavigationNew(home.getSupportFragmentManager(), R.id.content_frame), null, null, null, null, null, null, null, null); // the home page's navigation
        CanceledFragmentV2 page = new CanceledFragmentV2();
        page.setArguments(new Bundle()); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).addToBackStack("CanceledFragmentV2").commit();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String title(CanceledFragmentV2 page) {
        return ((TextView) page.getView().findViewById(R.id.title_bar_title)).getText().toString();
    }

    private static int payBars(CanceledFragmentV2 page) {
        ViewGroup bottom = page.getView().findViewById(R.id.bottom_container);
        int n = 0;
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof UniversalPayOneCarBottomView) n++;
        }
        return n;
    }
}
