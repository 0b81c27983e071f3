package com.zenvinia.onecar.lorretro.component.safeevaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Safety evaluation job: at trip end the safety card asks the guard service for the order's safety-evaluation card and, not yet rated, shows its question ready to be rated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp-xhdpi")
public class SafeEvaluateComponentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        System.setProperty("kf.secguard.host", server.url("").toString().replaceAll("/$", "")); // the guard (safety) host
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        System.clearProperty("kf.secguard.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void unratedCardAsksForRating() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"evaluationStatus\":0,\"title\":\"Did you feel safe\","
                + "\"stars\":[{\"text\":\"Bad\"},{\"text\":\"Poor\",\"labelList\":[\"Speeding\",\"Phone use\"]},{\"text\":\"Fair\"},{\"text\":\"Good\"}]}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-66";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        SafeEvaluateComponent card = new SafeEvaluateComponent(); // as the end page's card list builds "safe_evaluate"
        card.init(ComponentParams.create(business, "king_flower", 1015).setActivity(page), null);
        View root = card.getView().getView();
        assertEquals(View.GONE, root.getVisibility());
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            RecordedRequest request = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null); // asked from a coroutine
            assertNotNull(request);
            assertEquals("/api/guard/officer/getOrderSafetyEvaluateCardInfo", request.getRequestUrl().encodedPath());
            assertEquals("o-66", request.getRequestUrl().queryParameter("oid"));
            assertNotNull(request.getRequestUrl().queryParameter("sign"));
            Wait.until(() -> root.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, root.getVisibility());
            TextView title = root.findViewById(R.id.safe_evaluate_title);
            assertEquals("Did you feel safe*", title.getText().toString()); // the required mark follows the title
            assertEquals(View.VISIBLE, root.findViewById(R.id.safe_evaluate_low_tip).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(R.id.safe_evaluate_high_tip).getVisibility());

            page.setContentView(root); // on the end page's card list; a touch on the card's fourth star opens the dialog
            shadowOf(Looper.getMainLooper()).idle();
            tap(((ViewGroup) root.findViewById(R.id.safe_evaluate_ratingbar)).getChildAt(3));
            DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SafeEvaluateDialog");
            assertNotNull(dialog);
            View shown = dialog.requireView();
            tap(((ViewGroup) shown.findViewById(R.id.safe_evaluate_dialog_ratingbar)).getChildAt(1)); // two stars: that rating's tags
            RecyclerView tags = shown.findViewById(R.id.recycler_view);
            Wait.until(() -> tags.getChildCount() == 2);
            View tag = tags.getChildAt(1);
            assertEquals("Phone use", ((TextView) tag.findViewById(R.id.tag_content)).getText().toString());
            tap(tag);
            server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{}}"));
            tap(shown.findViewById(R.id.tv_confirm));
            RecordedRequest submit = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null); // sent from a coroutine
            assertNotNull(submit);
            String sent = submit.getRequestUrl() + " " + submit.getBody().readUtf8();
            assertTrue(sent, sent.contains("star=2") && sent.contains("labels=Phone") && !sent.contains("Speeding"));
        } finally {
            group.removePresenter(card.getPresenter());
        }
    }

    private static void tap(View v) { // DOWN and UP at the view's centre, sent to its window
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
