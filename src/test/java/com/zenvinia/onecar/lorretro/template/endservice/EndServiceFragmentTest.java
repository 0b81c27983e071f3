package com.zenvinia.onecar.lorretro.template.endservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.zenvinia.onecar.base.BasePagerSwitcher;
import com.zenvinia.onecar.lorretro.component.service.manager.OrderServiceManager;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragment;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Legacy end page job: an unpaid finished order (state 5) gets the pay bar at the page bottom; a paid one does not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class EndServiceFragmentTest {

    @Test
    public void unpaidOrderGetsPayBar() {
        CarOrder order = new CarOrder();
        order.oid = "o-15";
        order.status = 5;
        DDTravelOrderStore.setCurrentOrder(order);
        try {
            assertEquals(1, payBars(open()));
            order.status = 3;
            assertEquals(0, payBars(open()));
        } finally {
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }

    /** On a phone: the trip poll moves the in-trip order to 5/5001 and the end page opens; it asks the pay host
     *  (kf.pay.host) for the pay info and the bill, the card shows the bill's rows and both channels, the bar the price and Pay,
     *  and a touch on Pay sends prePay. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void pollEndsTripAndPageAsksBill() throws Exception {
        MockWebServer rider = new MockWebServer(), pay = new MockWebServer();
        rider.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { // the in-trip page's requests and the poll
                return new MockResponse().setBody(request.getPath().contains("/pOrderStatus")
                        ? "{\"errno\":0,\"data\":{\"oid\":\"o-100\",\"status\":5,\"sub_status\":5001}}" : "{\"errno\":0}");
            }
        });
        List<String> paid = new CopyOnWriteArrayList<>();
        pay.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                paid.add(request.getPath());
                if (request.getPath().endsWith("/getPayInfo")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\"pay_status\":1,"
                        + "\"basic_bill\":{\"total_fee_text\":\"12.30\"},\"detail_bill\":{\"externalChannels\":["
                        + "{\"channel_id\":127,\"channel_name\":\"WeChat Pay\",\"selected\":1,\"canSelect\":1},"
                        + "{\"channel_id\":128,\"channel_name\":\"Alipay\",\"selected\":0,\"canSelect\":1}]}}}");
                if (request.getPath().endsWith("/getBillDetail")) return new MockResponse().setBody("{\"errno\":0,\"data\":{\"fee_detail_list\":["
                        + "{\"fee_label\":\"Trip fare\",\"fee_value\":\"10.30\"},{\"fee_label\":\"Toll\",\"fee_value\":\"2.00\"}]}}");
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        rider.start();
        pay.start();
        System.setProperty("kf.rider.api.host", rider.url("/").toString());
        System.setProperty("kf.pay.host", pay.url("/").toString());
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
            order.oid = "o-100";
            order.status = 4; // in trip
            order.substatus = 4006;
            order.orderState = new DTSDKOrderStatus();
            order.orderState.oid = order.oid;
            order.orderState.status = 4;
            order.orderState.subStatus = 4006;
            DDTravelOrderStore.setCurrentOrder(order);
            Robolectric.buildActivity(MainActivity.class).setup(); // pages live in MainActivity
            BusinessContext business = BusinessContextManager.getInstance().getCurrentBusinessContext();
            Bundle extras = new Bundle();
            extras.putString("extra_base_current_sid", "king_flower");
            new BasePagerSwitcher(business, new OnServiceFragment()).switchTo(OnServiceFragment.class, extras); // as the order flow opens it
            View page = Wait.until(() -> { // the poll's timer
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Object top = business.getNavigation().getTopFragment();
                return top instanceof EndServiceFragment ? ((EndServiceFragment) top).getView() : null;
            }, p -> p != null && texts(p).contains("Trip fare") && texts(p).contains("Alipay"));
            assertTrue(paid.toString(), paid.stream().anyMatch(p -> p.endsWith("/getPayInfo")) && paid.stream().noneMatch(p -> p.endsWith("/prePay")));
            View bar = page.findViewById(R.id.bottom_container), card = ((ViewGroup) page.findViewById(R.id.evaluate_card_container)).getChildAt(0);
            Rect r = rect(bar.findViewById(R.id.universal_payment_pay)), c = rect(card), screen = rect(page);
            assertTrue(c + " " + rect(bar), card.isShown() && c.top >= 0 && c.bottom <= rect(bar).top); // the pay card whole, above the bar
            for (String t : new String[] {"Trip fare", "10.30", "Toll", "2.00", "WeChat Pay", "Alipay"}) assertTrue(t + "\n" + texts(card), shown(card, t));
            TextView price = bar.findViewById(R.id.universal_payment_price), payButton = bar.findViewById(R.id.universal_payment_pay);
            assertTrue(r + " " + screen, price.isShown() && price.getText().toString().equals("12.30") && payButton.isShown() && payButton.getText().toString().equals("Pay")
                    && r.height() >= 48 * bar.getResources().getDisplayMetrics().density && screen.contains(r) && rect(bar).bottom == screen.bottom);
            long now = SystemClock.uptimeMillis();
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
            Wait.until(() -> paid.stream().anyMatch(p -> p.endsWith("/prePay")));
            assertTrue(paid.toString(), paid.stream().anyMatch(p -> p.endsWith("/prePay")));
        } finally {
            OrderServiceManager.stopAndUnregisterPush();
            instance.set(LorreTroBaseService.Companion, savedInstance);
            creator.set(LorreTroBaseService.Companion, savedCreator);
            System.clearProperty("kf.rider.api.host");
            System.clearProperty("kf.pay.host");
            DDTravelOrderStore.setCurrentOrder(null);
            rider.shutdown();
            pay.shutdown();
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether a text view with exactly this text is on screen. */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView) return view.isShown() && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static EndServiceFragment open() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        EndServiceFragment page = new EndServiceFragment();
        page.setArguments(new Bundle()); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static int payBars(EndServiceFragment page) {
        ViewGroup bottom = page.getView().findViewById(R.id.bottom_container);
        int n = 0;
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof UniversalPayOneCarBottomView) n++;
        }
        return n;
    }
}
