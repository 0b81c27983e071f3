package com.zenvinia.onecar.lorretro.template.endservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kf.universal.pay.onecar.view.onecar.UniversalPayBillRefresh;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.component.endpagecard.view.EndPageCardView;
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.ServiceConfirmPresenter;
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.model.EndServiceConfirmModel;
import com.zenvinia.onecar.lorretro.component.evaluate.view.EvaluateCardView;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.NavigationNew;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** End-of-trip page job: an unpaid finished trip (state 5) gets the pay bar at the page bottom; a paid one (state 3) does not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class EndServiceFragmentV2Test {

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void unpaidTripGetsPayBar() {
        CarOrder order = new CarOrder();
        order.oid = "o-76";
        order.status = 5; // finished, not paid
        order.substatus = 5001;
        DDTravelOrderStore.setCurrentOrder(order);
        assertEquals(1, payBars(open()));

        order.status = 3; // paid
        order.substatus = 3001;
        assertEquals(0, payBars(open()));
    }

    /** Back from a page put on top (the view is made again): the service-confirm card still goes above the panel when shown. */
    @Test
    public void confirmCardShowsAfterReturnFromBackStack() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "o-124";
        order.status = 5; // finished, not paid: the page sets up the confirm card with the pay bar
        order.substatus = 5001;
        DDTravelOrderStore.setCurrentOrder(order);
        EndServiceFragmentV2 page = open();
        androidx.fragment.app.FragmentManager fm = page.getParentFragmentManager();
        fm.beginTransaction().replace(android.R.id.content, new androidx.fragment.app.Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        fm.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Method get = ComponentFragment.class.getDeclaredMethod("getComponent", String.class);
        get.setAccessible(true);
        IComponent<?, ?> confirm = (IComponent<?, ?>) get.invoke(page, "service_confirm");
        ActivityInfoResponse.ActivityInfoData data = new ActivityInfoResponse.ActivityInfoData();
        EndServiceConfirmModel model = new EndServiceConfirmModel();
        model.setTitle("Was the trip as billed?");
        data.serviceConfirmModel = java.util.Collections.singletonList(model);
        ((ServiceConfirmPresenter) confirm.getPresenter()).showServiceConfirm(data);
        shadowOf(Looper.getMainLooper()).idle();
        View card = ((IView) confirm.getView()).getView();
        assertTrue(card != null && card.getParent() == page.getView().findViewById(R.id.above_xp_container));
    }

    /** A paid trip: the end page card fills end_comp_container and asks pGetCommentData for the rating card. */
    @Test
    public void paidTripGetsEndCardWithRating() throws Exception {
        MockWebServer server = new MockWebServer();
        List<String> comments = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { // the page's config and the card's requests
                if (!request.getPath().contains("pGetCommentData")) return new MockResponse().setBody("{\"errno\":0}");
                comments.add(request.getBody().readUtf8());
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"is_commented\":0,\"comment_data\":{\"title\":\"Rate the trip\",\"answer\":[]}}}");
            }
        });
        server.start();
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        Field instance = SingletonHolder.class.getDeclaredField("instance"), creator = SingletonHolder.class.getDeclaredField("creator");
        instance.setAccessible(true);
        creator.setAccessible(true);
        Object savedInstance = instance.get(LorreTroBaseService.Companion), savedCreator = creator.get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        instance.set(LorreTroBaseService.Companion, null); // the request service fixes its host when first built
        creator.set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-78";
            order.status = 3; // paid
            order.substatus = 3001;
            DDTravelOrderStore.setCurrentOrder(order);
            EndServiceFragmentV2 page = open();
            ViewGroup comps = page.getView().findViewById(R.id.end_comp_container);
            EndPageCardView card = (EndPageCardView) comps.getChildAt(0);
            ViewGroup cards = card.findViewById(R.id.evaluate_card_container);
            Wait.until(() -> cards.getChildAt(3).getTag(R.id.evaluate_card_container) instanceof EvaluateCardView);
            assertEquals(1, comments.size());
            assertTrue(comments.get(0), comments.get(0).contains("o-78"));
            assertTrue(cards.getChildAt(3).getTag(R.id.evaluate_card_container) instanceof EvaluateCardView); // the rating card, after the bill
        } finally {
            instance.set(LorreTroBaseService.Companion, savedInstance);
            creator.set(LorreTroBaseService.Companion, savedCreator);
            System.clearProperty("kf.rider.api.host");
            server.shutdown();
        }
    }

    /** An unpaid trip on a phone: the pay bar asks the pay service (kf.pay.host, no host named) for the bill and the pay info; the
     *  bill's rows and the fare's explain row show across the card, and a touch on the explain row opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void unpaidTripBillComesFromPayHost() throws Exception {
        List<String> bills = new CopyOnWriteArrayList<>();
        MockWebServer server = payServer(bills, 0);
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-54";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            EndServiceFragmentV2 page = open();
            ViewGroup bill = page.getView().findViewById(R.id.universal_pay_onecar_bill);
            ViewGroup explain = page.getView().findViewById(R.id.explain_fee_layout);
            Wait.until(() -> texts(bill).contains("Trip fare") && texts(explain).contains("Why this fare"));
            assertEquals(1, bills.size());
            assertTrue(bills.get(0), bills.get(0).contains("o-54"));
            assertTrue(texts(bill), texts(bill).contains("Trip fare"));
            assertTrue(bill.isShown());
            int width = page.getView().getWidth();
            for (int i = 0; i < bill.getChildCount(); i++) assertEquals(width, bill.getChildAt(i).getWidth());
            float dp = explain.getResources().getDisplayMetrics().density;
            assertTrue(texts(explain) + explain.getWidth() + "x" + explain.getHeight(), explain.isShown() && texts(explain).contains("Why this fare")
                    && explain.getWidth() == width && explain.getHeight() >= 48 * dp);
            int[] at = new int[2];
            explain.getLocationInWindow(at);
            float x = at[0] + explain.getWidth() / 2f, y = at[1] + explain.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            explain.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            explain.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            android.content.Intent web = shadowOf(page.requireActivity()).getNextStartedActivity();
            assertTrue(String.valueOf(web), web != null && web.getStringExtra("url").startsWith("https://help.example/fare"));
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    /** On a phone: the bill's fee row shows its label at the row's start and its value at its end, on one line, apart. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void billRowShowsLabelBesideValue() throws Exception {
        assertFeeRowApart(5, R.id.universal_pay_onecar_bill); // unpaid: the pay card's bill
    }

    /** On a phone, an unpaid trip: the pay bar shows the fare and a Pay at a tap's size, and a touch on Pay pays; the month-pay
     *  agreement's switch and link (no contract here) hide with their row. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void payBarShowsFareAndPay() throws Exception {
        View bar = assertFeeRowApart(5, R.id.universal_pay_onecar_bill).getRootView().findViewById(R.id.bottom_container);
        TextView price = bar.findViewById(R.id.universal_payment_price), pay = bar.findViewById(R.id.universal_payment_pay);
        float dp = bar.getResources().getDisplayMetrics().density;
        Wait.until(() -> price.getHeight() > 0 && pay.getHeight() > 0); // the bar lays out after the bill's reply
        assertTrue(price.getHeight() + " " + pay.getHeight(), price.isShown() && price.getText().toString().equals("12.30") && price.getHeight() > 0
                && pay.isShown() && pay.getText().length() > 0 && pay.getHeight() >= 48 * dp);
        assertFalse(bar.findViewById(R.id.month_pay_protocol_checkbox).isShown() || bar.findViewById(R.id.month_pay_protocol_content).isShown());
        Rect r = rect(pay);
        assertTrue(r.toString(), r.width() >= 48 * dp && r.left >= 0 && r.right <= bar.getRootView().getWidth());
        List<Object> paid = new CopyOnWriteArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_pay_btn_click",
                (BaseEventPublisher.OnEventListener<Object>) (k, e) -> paid.add(k));
        try {
            long now = SystemClock.uptimeMillis();
            bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
            bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, paid.size());
        } finally {
            sub.unsubscribe();
        }
    }

    /** On a phone, an unpaid trip whose bill fails to load: the bill shows a Retry at a tap's size; a touch on it loads the bill.
     *  The touch waits for the pay info too: while that loads, the pay card keeps touches from the bill (its Retry among them). */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void failedBillRetriesByTouch() throws Exception {
        List<String> bills = new CopyOnWriteArrayList<>();
        MockWebServer server = payServer(bills, 1);
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-57";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            EndServiceFragmentV2 page = open();
            ViewGroup bill = page.getView().findViewById(R.id.universal_pay_onecar_bill);
            ViewGroup explain = page.getView().findViewById(R.id.explain_fee_layout);
            Wait.until(() -> texts(explain).contains("Why this fare") // the pay info has come
                    && bill.getChildCount() > 0 && bill.getChildAt(0) instanceof UniversalPayBillRefresh && bill.getChildAt(0).isLaidOut());
            View retry = bill.getChildAt(0);
            Rect r = rect(retry);
            assertTrue(texts(bill) + r, retry.isShown() && texts(retry).contains(retry.getResources().getString(R.string.universal_retry))
                    && Math.min(r.width(), r.height()) >= 48 * retry.getResources().getDisplayMetrics().density);
            long now = SystemClock.uptimeMillis();
            retry.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
            retry.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
            Wait.until(() -> bills.size() >= 2 && texts(bill).contains("Trip fare"));
            assertEquals(2, bills.size());
            assertTrue(texts(bill), texts(bill).contains("Trip fare"));
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    /** On a phone, an unpaid trip whose first pay info can't be read: the card shows the network error with a Retry at a tap's size;
     *  a touch on it asks the pay info again, and the card shows the bill and the pay bar its fare. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void unreadablePayInfoRetriesByTouch() throws Exception {
        List<String> bills = new CopyOnWriteArrayList<>();
        MockWebServer server = payServer(bills, 0);
        Dispatcher pay = server.getDispatcher();
        List<String> infos = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException { // the first pay info unreadable
                if (request.getPath().endsWith("/getPayInfo") && infos.add(request.getPath()) && infos.size() == 1) return new MockResponse().setBody("not json");
                return pay.dispatch(request);
            }
        });
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-59";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            View page = open().getView();
            TextView retry = page.findViewById(R.id.universal_tv_fail_state_refresh);
            Wait.until(() -> shown(page, retry.getResources().getString(R.string.universal_net_failed)) && retry.isShown() && retry.isLaidOut());
            Rect r = rect(retry);
            assertTrue(texts(page) + r, retry.isShown() && retry.getText().toString().equals(retry.getResources().getString(R.string.universal_retry))
                    && Math.min(r.width(), r.height()) >= 48 * retry.getResources().getDisplayMetrics().density);
            long now = SystemClock.uptimeMillis();
            retry.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
            retry.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
            TextView price = page.getRootView().findViewById(R.id.universal_payment_price);
            Wait.until(() -> infos.size() == 2 && shown(page, "Why this fare") && shown(page, "Trip fare") && price.isShown());
            assertTrue(infos + texts(page), infos.size() == 2 && shown(page, "Why this fare") && shown(page, "Trip fare") && !retry.isShown()
                    && price.isShown() && price.getText().toString().equals("12.30"));
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    /** On a phone, a paid trip: the end card's bill (from the pay host) shows its first fee row as the unpaid card does, and no blank
     *  prepay line (the bill has no prepay explain) nor blank month-pay banner; its expand row shows an arrow a tap high, and a touch on it
     *  shows the other fees and the two deductions, each row as wide as the first, each deduction's label at its start and its value
     *  at its end on one line, with no empty line under them. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void paidBillRowShowsLabelBesideValue() throws Exception {
        View bill = assertFeeRowApart(3, R.id.universal_total_layout).getRootView(); // the first fee heads the bill
        assertFalse(bill.findViewById(R.id.universal_prepay_bill_explain).isShown() || bill.findViewById(R.id.universal_fee_list).isShown()
                || bill.findViewById(R.id.month_pay_name).isShown()); // no month-pay banner without its info
        View expand = bill.findViewById(R.id.universal_pay_bill_expand_view);
        View arrow = bill.findViewById(R.id.universal_pay_bill_expand_icon);
        Rect r = rect(expand);
        assertTrue(r.toString(), expand.isShown() && arrow instanceof ImageView && ((ImageView) arrow).getDrawable() != null && r.height() >= 48 * expand.getResources().getDisplayMetrics().density);
        long now = SystemClock.uptimeMillis();
        expand.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        expand.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup fees = bill.findViewById(R.id.universal_fee_list), cuts = bill.findViewById(R.id.universal_pay_bill_deducation_list);
        assertTrue(texts(fees) + texts(cuts), fees.isShown() && texts(fees).contains("Waiting fee") && texts(fees).contains("Toll") && cuts.isShown() && texts(cuts).contains("Coupon"));
        int width = bill.findViewById(R.id.universal_total_layout).getWidth(); // each fee and deduction row as wide as the first
        for (ViewGroup list : new ViewGroup[] {fees, cuts}) for (int i = 0; i < list.getChildCount(); i++) assertEquals(width, list.getChildAt(i).getWidth());
        assertEquals(2, cuts.getChildCount());
        for (int i = 0; i < 2; i++) {
            View cut = cuts.getChildAt(i);
            Rect row = rect(cut), l = rect(cut.findViewById(R.id.universal_top_area_label)), v = rect(cut.findViewById(R.id.universal_top_area_value));
            assertTrue(texts(cut) + row + " " + l + " " + v, l.left == row.left && v.left > row.centerX() && l.top < v.bottom && v.top < l.bottom
                    && row.height() < 2 * Math.max(l.height(), v.height()));
        }
        assertEquals("Coupon\n-5.00\nReward\n-2.00\n", texts(cuts).replaceAll("(?m)^\n", ""));
    }

    /** On a phone, an unpaid trip whose pay info holds two channels and two deductions (a coupon and a reward): the pay card shows
     *  both channels by name and the coupon's and the reward's rows with name and value. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void payCardShowsChannelsAndDeductions() throws Exception {
        MockWebServer server = payServer(new CopyOnWriteArrayList<>(), 0, "{\"errno\":0,\"data\":{\"pay_status\":1,"
                + "\"basic_bill\":{\"total_fee_text\":\"12.30\"},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},"
                + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"selected\":0,\"canSelect\":1}],"
                + "\"deductions\":[{\"type\":1,\"channel_id\":110,\"status\":1,\"name\":\"Coupon\",\"value\":\"-5.00\",\"deduction_url\":\"https://coupon.example/list\"},"
                + "{\"type\":6,\"channel_id\":177,\"status\":1,\"checkable\":1,\"deduction_id\":\"r-1\",\"name\":\"Reward\",\"value\":\"-3.00\"}]}}}");
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-58";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            View page = open().getView();
            String[] shown = {"WeChat Pay", "Alipay", "Coupon", "-5.00", "Reward", "-3.00"};
            Wait.until(() -> java.util.Arrays.stream(shown).allMatch(t -> shown(page, t)));
            for (String t : shown) assertTrue(t + "\n" + texts(page), shown(page, t));
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    /** On a phone, an unpaid trip whose pay info has the fin-pay channel chosen: its row shows, the fin-pay server (kf.finpay.host)
     *  is asked for the display info of the bill's amount and deduction in cents, and the pay bar shows the amount it answers. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void finPayRowAsksForTheBillsAmount() throws Exception {
        MockWebServer server = payServer(new CopyOnWriteArrayList<>(), 0, "{\"errno\":0,\"data\":{\"pay_status\":1,"
                + "\"basic_bill\":{\"total_fee_text\":\"12.30\",\"deduction_total\":\"5.00\"},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":182,\"channel_name\":\"Fin Pay\",\"selected\":1,\"canSelect\":1,\"merchant_id\":\"m-7\"}]}}}");
        MockWebServer fin = new MockWebServer();
        fin.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"extra_info\":{\"pay_amount\":\"7.30\",\"total_discount_amount\":\"5.00\",\"pay_btn_desc\":\"Pay\"}}}");
            }
        });
        fin.start();
        System.setProperty("kf.finpay.host", fin.url("/pay-api/orders/").toString());
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-59";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            View page = open().getView();
            Wait.until(() -> shown(page, "Fin Pay") && shown(page, "7.30元"));
            assertTrue(texts(page), shown(page, "Fin Pay") && shown(page, "7.30元")); // the row, and the bar with the amount the reply gives
            RecordedRequest sent = fin.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("/pay-api/orders/user/query_display_discount", sent.getRequestUrl().encodedPath());
            assertEquals("1230", sent.getRequestUrl().queryParameter("pay_amount"));
            assertEquals("500", sent.getRequestUrl().queryParameter("discount_amount"));
            assertEquals("o-59", sent.getRequestUrl().queryParameter("order_id"));
        } finally {
            System.clearProperty("kf.pay.host");
            System.clearProperty("kf.finpay.host");
            server.shutdown();
            fin.shutdown();
        }
    }

    /** On a phone, an unpaid trip with a coupon whose pay info lists WeChat Pay (chosen), Alipay and the
     *  fin-pay row, a tap high with its tick: a touch on the fin-pay row asks the pay service to change the pay info to channel 182,
     *  the fin row asks the fin server for that bill only (11.30, not the old 12.30 again), and the bar shows the amount it gives and
     *  Pay; after a touch on WeChat Pay, a touch on the fin-pay row asks for channel 182 again. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void finPayRowIsChosenByTouch() throws Exception {
        String bill = "{\"errno\":0,\"data\":{\"pay_status\":1,\"basic_bill\":{\"total_fee_text\":\"%s\",\"deduction_total\":\"5.00\"},"
                + "\"detail_bill\":{\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":%d,\"canSelect\":1},"
                + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"canSelect\":1},{\"channel_id\":182,\"channel_name\":\"Fin Pay\",\"selected\":%d,\"canSelect\":1}],"
                + "\"deductions\":[{\"type\":1,\"channel_id\":110,\"status\":1,\"name\":\"Coupon\",\"value\":\"-5.00\"}]}}}";
        MockWebServer server = payServer(new CopyOnWriteArrayList<>(), 0, String.format(bill, "12.30", 1, 0));
        Dispatcher pay = server.getDispatcher();
        List<String> changes = new CopyOnWriteArrayList<>(), asked = new CopyOnWriteArrayList<>(); // asked: the fin queries' amounts
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().contains("/query_display_discount?")) { // the fin row's display query: the amount less the coupon
                    String amount = request.getRequestUrl().queryParameter("pay_amount"), due = String.format("%.2f", (Long.parseLong(amount) - 500) / 100.0);
                    asked.add(amount);
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"extra_info\":{\"pay_amount\":\"" + due + "\",\"pay_btn_desc\":\"Pay\"}}}");
                }
                if (!request.getPath().endsWith("/changePayInfo")) return pay.dispatch(request);
                String change = request.getBody().readUtf8();
                changes.add(change);
                boolean fin = change.contains("user_select=182"); // the bill with the chosen channel
                return new MockResponse().setBody(String.format(bill, fin ? "11.30" : "12.30", fin ? 0 : 1, fin ? 1 : 0));
            }
        });
        System.setProperty("kf.finpay.host", server.url("/").toString()); // the fin row's display query
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-99";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            View page = open().getView();
            Wait.until(() -> shown(page, "WeChat Pay") && shown(page, "Fin Pay") && shown(page, "Coupon"));
            View bar = page.getRootView().findViewById(R.id.bottom_container), payBtn = bar.findViewById(R.id.universal_payment_pay);
            ViewGroup fin = page.findViewById(R.id.fin_pay_layout);
            Rect row = rect(fin), tick = rect(fin.getChildAt(1));
            assertTrue(row + " " + tick, row.height() >= 48 * fin.getResources().getDisplayMetrics().density && !tick.isEmpty() && tick.right == row.right);
            tap(fin);
            Wait.until(() -> shown(bar, "6.30元") && payBtn.isShown());
            assertTrue(texts(bar), shown(bar, "6.30元") && payBtn.isShown()); // the fin bill's amount, and Pay
            assertEquals(R.drawable.kf_pay_fee_checked, shadowOf(((ImageView) ((ViewGroup) page.findViewById(R.id.fin_pay_layout)).getChildAt(1)).getDrawable()).getCreatedFromResId()); // its tick, checked
            assertTrue(changes.toString(), changes.size() == 1 && changes.get(0).contains("user_select=182"));
            assertEquals("[1230, 1130]", asked.toString()); // the fin row asked for the old bill, then only for the new one
            ViewGroup list = page.findViewById(R.id.universal_pay_onecar_third);
            tap(list.getChildAt(0)); // WeChat Pay
            Wait.until(() -> changes.size() == 2 && list.getChildAt(0).findViewById(R.id.universal_pay_third_item_root).isSelected() && payBtn.isShown());
            tap(page.findViewById(R.id.fin_pay_layout));
            Wait.until(() -> changes.size() == 3);
            assertEquals(3, changes.size());
            assertTrue(changes.get(2), changes.get(2).contains("user_select=182"));
        } finally {
            System.clearProperty("kf.pay.host");
            System.clearProperty("kf.finpay.host");
            server.shutdown();
        }
    }

    /** A touch (down, then up 50 ms later) at the view's centre, through its window. */
    private static void tap(View view) {
        Rect r = rect(view);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    /** Whether a text view with exactly this text is on screen. */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView) return view.isShown() && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static ViewGroup assertFeeRowApart(int status, int billId) throws Exception {
        MockWebServer server = payServer(new CopyOnWriteArrayList<>(), 0);
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-55";
            order.status = status;
            order.substatus = status * 1000 + 1;
            DDTravelOrderStore.setCurrentOrder(order);
            View page = open().getView();
            ViewGroup bill = Wait.until(() -> (ViewGroup) page.findViewById(billId), b -> texts(b).contains("Trip fare") // a paid card's bill is off the page while it loads
                    && (status != 5 || texts(page.findViewById(R.id.explain_fee_layout)).contains("Why this fare"))); // unpaid: the pay info has come before the server goes
            TextView label = bill.findViewById(R.id.pay_bill_unit_label), value = bill.findViewById(R.id.pay_bill_unit_value);
            assertTrue(texts(bill), label != null && label.isShown() && value.isShown() && label.getText().toString().equals("Trip fare") && value.getText().toString().equals("12.30"));
            Rect row = rect(bill), l = rect(label), v = rect(value);
            assertTrue(row + " " + l + " " + v, !Rect.intersects(l, v) && l.left == row.left && v.right == row.right && l.top < v.bottom && v.top < l.bottom);
            return bill;
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    /** On a phone: the back shown at the top-left has its image at a tap's size; the panel below it takes the page and shows
     *  the end card's container in the window; a touch on back leaves the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void panelShowsAndBackLeavesByTouch() {
        CarOrder order = new CarOrder();
        order.oid = "o-77";
        order.status = 5; // finished, not paid
        order.substatus = 5001;
        DDTravelOrderStore.setCurrentOrder(order);
        EndServiceFragmentV2 page = open();
        View root = page.getView();
        float dp = root.getResources().getDisplayMetrics().density;
        int h = root.getRootView().getHeight();
        ImageView back = root.findViewById(R.id.icon_page_back);
        if (!back.isShown()) back = root.findViewById(R.id.icon_page_after_back); // the title bar's back once the panel is up
        int[] b = new int[2], p = new int[2], c = new int[2];
        back.getLocationInWindow(b);
        assertTrue(b[0] + "," + b[1] + " " + back.getWidth(), back.isShown() && back.getDrawable() != null && b[0] == 0 && b[1] < 80 * dp
                && back.getWidth() >= 48 * dp && back.getHeight() >= 48 * dp);
        View panel = root.findViewById(R.id.kf_panel), comps = root.findViewById(R.id.end_comp_container);
        panel.getLocationInWindow(p);
        comps.getLocationInWindow(c);
        assertTrue(p[1] + "+" + panel.getHeight(), panel.isShown() && panel.getWidth() == root.getWidth() && p[1] >= b[1] + back.getHeight() && panel.getHeight() > h / 2);
        assertTrue(c[1] + "+" + comps.getHeight(), comps.isShown() && comps.getHeight() > 0 && comps.getWidth() == root.getWidth() && c[1] >= p[1] && c[1] < p[1] + panel.getHeight());
        ViewGroup cards = root.findViewById(R.id.evaluate_card_container); // the end card's cards, one under another
        for (int i = 0; i < cards.getChildCount(); i++) assertEquals(root.getWidth(), cards.getChildAt(i).getWidth());
        float x = b[0] + back.getWidth() / 2f, y = b[1] + back.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
    }

    /** On a phone, an unpaid trip with a coupon in use and the reward (channel 177) turned off with no value: each deduction row
     *  shows its box (checked, unchecked) at its end, and a touch on the reward's box asks the pay info again with the reward on. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void rewardBoxTurnsTheRewardBackOnByTouch() throws Exception {
        MockWebServer server = payServer(new CopyOnWriteArrayList<>(), 0, "{\"errno\":0,\"data\":{\"pay_status\":1,"
                + "\"basic_bill\":{\"total_fee_text\":\"12.30\"},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1}],"
                + "\"deductions\":[{\"type\":1,\"channel_id\":110,\"status\":1,\"checkable\":1,\"name\":\"Coupon\",\"value\":\"-5.00\"},"
                + "{\"type\":6,\"channel_id\":177,\"status\":2,\"checkable\":1,\"deduction_id\":\"r-1\",\"name\":\"Reward\",\"value\":\"\"}]}}}");
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-60";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            View page = open().getView();
            ViewGroup rows = page.findViewById(R.id.universal_payment_onecar_coupon);
            Wait.until(() -> rows.getChildCount() == 2 && shown(rows, "Coupon") && shown(rows, "Reward"));
            for (int i = 0; i < 2; i++) {
                View row = rows.getChildAt(i), box = row.findViewById(R.id.universal_top_area_checkbox);
                Rect r = rect(row), b = rect(box), right = rect(row.findViewById(R.id.universal_top_area_right));
                assertTrue(texts(row) + r + " " + b + " " + right, box.isShown() && ((ImageView) box).getDrawable() != null && !b.isEmpty()
                        && right.contains(b) && b.right == r.right && box.isSelected() == (i == 0));
            }
            View box = rows.getChildAt(1).findViewById(R.id.universal_top_area_checkbox);
            Rect b = rect(box);
            long now = SystemClock.uptimeMillis();
            box.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, b.exactCenterX(), b.exactCenterY(), 0));
            box.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, b.exactCenterX(), b.exactCenterY(), 0));
            List<String> changes = new CopyOnWriteArrayList<>();
            Wait.until(() -> {
                for (RecordedRequest r; (r = server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
                    if (r.getPath().endsWith("/changePayInfo")) changes.add(java.net.URLDecoder.decode(r.getBody().readUtf8(), "UTF-8"));
                }
                return !changes.isEmpty();
            });
            assertTrue(changes.toString(), changes.size() == 1 && changes.get(0).matches("(?s).*pay_channels=[^&]*177.*"));
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    /** On a phone, an unpaid trip with three channels: the channel list spans the card, each row is a tap high with its tick at
     *  its end, clear of its name; a touch on the third row asks the pay info again. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void channelRowsSpanTheCardWithTheTickBesideTheName() throws Exception {
        MockWebServer server = payServer(new CopyOnWriteArrayList<>(), 0, "{\"errno\":0,\"data\":{\"pay_status\":1,"
                + "\"basic_bill\":{\"total_fee_text\":\"12.30\"},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},"
                + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"selected\":0,\"canSelect\":1},"
                + "{\"channel_id\":134,\"channel_name\":\"Bank card\",\"selected\":0,\"canSelect\":1}]}}}");
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-61";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            View page = open().getView();
            ViewGroup list = page.findViewById(R.id.universal_pay_onecar_third);
            Wait.until(() -> list.getChildCount() == 3 && shown(list, "Bank card"));
            float dp = list.getResources().getDisplayMetrics().density;
            assertEquals(((View) list.getParent()).getWidth(), list.getWidth());
            for (int i = 0; i < 3; i++) {
                View row = list.getChildAt(i).findViewById(R.id.universal_pay_third_item_root);
                Rect r = rect(row), tick = rect(row.findViewById(R.id.universal_pay_selected_corner)), name = rect(row.findViewById(R.id.universal_pay_third_item_title));
                assertTrue(texts(row) + r + " " + tick + " " + name, r.width() == list.getChildAt(i).getWidth() && r.height() >= 48 * dp
                        && !tick.isEmpty() && tick.right == r.right && r.contains(tick) && !Rect.intersects(tick, name));
            }
            Rect r = rect(list.getChildAt(2));
            long now = SystemClock.uptimeMillis();
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
            assertTrue("no changePayInfo", Wait.until(() -> {
                for (RecordedRequest q; (q = server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
                    if (q.getPath().endsWith("/changePayInfo")) return true;
                }
                return false;
            }));
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    /** On a phone, an unpaid trip with two channels: the divider the channel list draws under a row lies in the gap above the next row. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void channelDividerFitsBetweenRows() throws Exception {
        MockWebServer server = payServer(new CopyOnWriteArrayList<>(), 0, "{\"errno\":0,\"data\":{\"pay_status\":1,"
                + "\"basic_bill\":{\"total_fee_text\":\"12.30\"},\"detail_bill\":{"
                + "\"externalChannels\":[{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},"
                + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"selected\":0,\"canSelect\":1}]}}}");
        try {
            CarOrder order = new CarOrder();
            order.oid = "o-62";
            order.status = 5; // finished, not paid
            order.substatus = 5001;
            DDTravelOrderStore.setCurrentOrder(order);
            RecyclerView list = open().getView().findViewById(R.id.universal_pay_onecar_third);
            Wait.until(() -> list.getChildCount() == 2 && shown(list, "Alipay") && list.getChildAt(1).isLaidOut());
            List<RectF> drawn = new CopyOnWriteArrayList<>();
            list.getItemDecorationAt(0).onDraw(new Canvas() { // what the list's decoration draws
                @Override public void drawRect(RectF r, Paint paint) { drawn.add(new RectF(r)); }
            }, list, new RecyclerView.State());
            View first = list.getChildAt(0), second = list.getChildAt(1);
            assertTrue(drawn + " " + first.getBottom() + " " + second.getTop(), drawn.size() == 1 && drawn.get(0).height() > 0
                    && drawn.get(0).top >= first.getBottom() && drawn.get(0).bottom <= second.getTop());
        } finally {
            System.clearProperty("kf.pay.host");
            server.shutdown();
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The pay host (kf.pay.host): the pay info with the fare's explain row and a selected channel, and a bill of three fee rows and two deductions (the first failing bill
     *  requests fail); the bill requests go to bills. */
    private static MockWebServer payServer(List<String> bills, int failing) throws java.io.IOException {
        return payServer(bills, failing, "{\"errno\":0,\"data\":{\"pay_status\":1,"
                + "\"basic_bill\":{\"total_fee_text\":\"12.30\",\"price_explain\":\"Why this fare\",\"price_explain_url\":\"https://help.example/fare\"},\"detail_bill\":{\"internalChannels\":[{\"channel_id\":150,\"selected\":1}]}}}");
    }

    /** The pay host as above, answering the pay info with payInfo. */
    private static MockWebServer payServer(List<String> bills, int failing, String payInfo) throws java.io.IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { // the pay info and the bill
                if (request.getPath().endsWith("/getPayInfo")) return new MockResponse().setBody(payInfo);
                if (!request.getPath().equals("/gulfstream/pay/v1/client/getBillDetail")) return new MockResponse().setBody("{\"errno\":1}");
                bills.add(request.getBody().readUtf8());
                if (bills.size() <= failing) return new MockResponse().setBody("{\"errno\":1}");
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"fee_detail_list\":[{\"fee_label\":\"Trip fare\",\"fee_value\":\"12.30\"},"
                        + "{\"fee_label\":\"Waiting fee\",\"fee_value\":\"1.00\"},{\"fee_label\":\"Toll\",\"fee_value\":\"2.00\"}],"
                        + "\"deduction_list\":[{\"deduction_label\":\"Coupon\",\"deduction_value\":\"-5.00\"},{\"deduction_label\":\"Reward\",\"deduction_value\":\"-2.00\"}]}}");
            }
        });
        server.start();
        System.setProperty("kf.pay.host", server.url("/").toString());
        return server;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static EndServiceFragmentV2 open() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        business.assemble(home, new NavigationNew(home.getSupportFragmentManager(), R.id.content_frame), null, null, null, null, null, null, null, null); // the home page's navigation
        EndServiceFragmentV2 page = new EndServiceFragmentV2();
        page.setArguments(new Bundle()); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).addToBackStack("EndServiceFragmentV2").commit();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static int payBars(EndServiceFragmentV2 page) {
        ViewGroup bottom = page.getView().findViewById(R.id.bottom_container);
        int n = 0;
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof UniversalPayOneCarBottomView) n++;
        }
        return n;
    }
}
