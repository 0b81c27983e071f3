package com.zenvinia.onecar.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.didi.sdk.app.NimbleApplication;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Page version job: the main flow gets the RN bundle URL for pay-end and cancel pages, or "" for the native page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFPageNewVersionDelegateTest {

    private static final String CANCEL_DRN = "drn://router/page?drnBundle=b&drnPage=cancel";

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void choosesBundleUrlByPageOrderAndExperiment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);
        // the cancel-page experiment Apollo cached from its last fetch
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"kf_kc_cancel_page_config\",\"allow\":1,\"experiment\":{\"name\":\"exp\","
                        + "\"params\":{\"kfhxztravel://king_flower/cancelService\":\"" + CANCEL_DRN + "\"}}}]}").commit();
        Apollo.initialize(app);

        Uri payEnd = Uri.parse("kfhxztravel://king_flower/tripPaymentCompleted?oid=1");
        // no order, or an order on the old end page: native page
        assertEquals("", KFPageVersionManager.INSTANCE.getMainFlowDrnBundleUrl(payEnd));
        CarOrder order = new CarOrder();
        DDTravelOrderStore.setCurrentOrder(order);
        assertEquals("", KFPageVersionManager.INSTANCE.getMainFlowDrnBundleUrl(payEnd));
        // new end page without an experiment URL: the built-in bundle
        order.isPayFinishPageNewVersion = true;
        assertEquals("drn://router/page?drnBundle=drn-lorretro-main-menu&drnPage=pages-kcservice-payendservice-index"
                + "&isNewBundleManager=1", KFPageVersionManager.INSTANCE.getMainFlowDrnBundleUrl(payEnd));

        assertEquals(CANCEL_DRN, KFPageVersionManager.INSTANCE.getMainFlowDrnBundleUrl(
                Uri.parse("kfhxztravel://king_flower/cancelService?oid=1")));
        assertEquals("", KFPageVersionManager.INSTANCE.getMainFlowDrnBundleUrl(
                Uri.parse("kfhxztravel://king_flower/cancelService?isDegrade=true")));
        assertEquals("", KFPageVersionManager.INSTANCE.getMainFlowDrnBundleUrl(Uri.parse("kfhxztravel://king_flower/other")));
    }
}
