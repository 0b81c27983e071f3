package com.lorretro.sfcar.business.common.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.didi.one.login.CoreLoginFacade;
import com.didi.travel.sdk.core.DTOrderStore;
import com.didi.travel.sdk.core.DTOrderType;
import com.google.gson.Gson;
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel;
import com.lorretro.sfcar.business.const_.KFSFCPageId;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SFC safety shield job: the alarm bird url navigates to the alarm web page of the current hitch order and its product line. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCSafetyShieldRouterTest {

    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    private final List<String> navigated = new ArrayList<>();
    private final OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);
    private final boolean homeReady = OneNavigation.INSTANCE.getMultiHomeReady();

    @After
    public void tearDown() {
        DTOrderStore.INSTANCE.clearOrderData("sfc-o-31");
        DTOrderStore.INSTANCE.putUniqueId(null);
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
        OneNavigation.INSTANCE.setMultiHomeReady(homeReady);
        OneNavigation.unRegisterNavigateListener(listener);
    }

    @Test
    public void alarmUrlNavigatesToAlarmPageOfCurrentOrder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("sfc"));
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.INSTANCE.setMultiHomeReady(true); // the home page is up
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-31");
        DTOrderStore.INSTANCE.putOrderData("sfc-o-31", DTOrderType.ORDER_TYPE_DETAIL, new Gson().fromJson(
                "{\"data\":{\"order_info\":{\"business_id\":259}}}", KFSFCOrderDetailModel.class));

        KFSFCSafetyShieldBuilder builder = new KFSFCSafetyShieldBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build((KFSFCSafetyShieldListener) () -> KFSFCPageId.InService);
        OneNavigation.registerNavigateListener(listener);
        router.birdCall("kfhxztravel://sfc/bird/safety_shield/open_alarm", null);
        shadowOf(Looper.getMainLooper()).idle();

        // the link the page is navigated to (the web interceptor that would open it is not registered, see req46/tests-b.md)
        assertEquals(1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("https://alarm-page.example/call-alarm/index.html?token="
                + CoreLoginFacade.getToken() + "&riskType=0&oid=sfc-o-31&kf_traffic_id=king_flower_sfc&product=259 "));
    }
}
