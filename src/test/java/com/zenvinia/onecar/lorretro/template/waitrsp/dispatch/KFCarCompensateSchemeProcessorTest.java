package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOvertimeDispatchManager;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** No-car / timeout compensation job: a compensation push link for an order that is not the current one is parked (oid -> dialogue id) for the waiting page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFCarCompensateSchemeProcessorTest {

    private Object previousContext;

    private static Field contextField() throws Exception {
        Field field = BusinessContextManager.class.getDeclaredField("currentBusinessContext");
        field.setAccessible(true);
        return field;
    }

    @Before
    public void setUp() throws Exception {
        previousContext = contextField().get(BusinessContextManager.getInstance());
        CarOrder current = new CarOrder();
        current.oid = "o-current";
        DDTravelOrderStore.setCurrentOrder(current);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
    }

    @After
    public void tearDown() throws Exception {
        contextField().set(BusinessContextManager.getInstance(), previousContext);
        DDTravelOrderStore.setCurrentOrder(null);
        KFCompensateDispatchManager.getPendingMessages().clear();
        PreOvertimeDispatchManager.INSTANCE.getPendingMessages().clear();
    }

    private static void open(String link) {
        Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeoutLinkForOtherOrderIsParked() {
        open("kfhxztravel://king_flower/wait_rsp/timeout_compensation?oid=o-other&dialogue_id=1002");
        Map<String, Integer> expected = new HashMap<>();
        expected.put("o-other", 1002);
        assertEquals(expected, PreOvertimeDispatchManager.INSTANCE.getPendingMessages());
    }

    @Test
    public void noCarLinkForOtherOrderIsParked() {
        open("kfhxztravel://king_flower/wait_rsp/nocar_compensation?oid=o-other&dialogue_id=7");
        Map<String, Integer> parked = new HashMap<>(KFCompensateDispatchManager.getPendingMessages());
        parked.putAll(PreOvertimeDispatchManager.INSTANCE.getPendingMessages());
        Map<String, Integer> expected = new HashMap<>();
        expected.put("o-other", 7);
        assertEquals(expected, parked);
    }

    @Test
    public void noCarLinkWithNonNumericDialogueIsDropped() {
        open("kfhxztravel://king_flower/wait_rsp/nocar_compensation?oid=o-other&dialogue_id=abc");
        assertEquals(new HashMap<String, Integer>(), KFCompensateDispatchManager.getPendingMessages());
    }
}
