package com.zenvinia.onecar.business.car.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.sdk.app.BroadcastSender;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** Order recovery broadcast job: an ORDER_RECOVER broadcast carrying the order detail restores that order as the current one (source 3, recovered). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecoverReceiverTest {

    @Test
    public void recoverBroadcastRestoresCarriedOrder() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the home page's navigation (shows the loading dialog)
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        BusinessContext business = new BusinessContext();
        business.assemble(home, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        BroadcastSender sender = BroadcastSender.getInstance(RuntimeEnvironment.getApplication());
        sender.register(); // the home page hooks up the receiver service providers
        try {
            String detail = "{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{\"oid\":\"o-33\",\"status\":4,\"product_id\":\"430\"}}}}";
            assertNull(DDTravelOrderStore.getCurrentOrder());
            sender.send(new Intent("com.garmetro.action.ORDER_RECOVER", Uri.parse("OneReceiver:///recover"))
                    .putExtra("oid", "o-33").putExtra("is_recorver", 1).putExtra("order_detail", detail));
            shadowOf(Looper.getMainLooper()).idle();
            CarOrder restored = (CarOrder) DDTravelOrderStore.getCurrentOrder();
            assertEquals("o-33", restored.oid);
            assertEquals(4, restored.status);
            assertEquals(3, restored.orderSource);
        } finally {
            sender.unregister();
            DDTravelOrderStore.setCurrentOrder(null);
            BusinessContextManager.getInstance().setCurBusinessContext(null);
        }
    }
}
