package com.lorretro.djcar.business.common.drivercard.moreoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.lorretro.djcar.R;
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** DJ driver-card operations job: the more url lists the card's extra buttons in a popup (its close button drawn) whose customer-service entry dials its number; a greyed button only toasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFDJMoreOperationRouterTest {

    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    @After
    public void tearDown() {
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    private static KFDJOrderDetailModel.KFDJOperationBtn button(int id, String text, String link, int displayType) {
        KFDJOrderDetailModel.KFDJOperationBtn b = new KFDJOrderDetailModel.KFDJOperationBtn();
        b.setId(id);
        b.setText(text);
        b.setLink(link);
        b.setDisplayType(displayType);
        return b;
    }

    @Test
    public void moreButtonsListAndDialOrToast() {
        Application app = RuntimeEnvironment.getApplication();
        // the card's buttons are pressed on a DJ page in the home activity, which is the business context
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("dj"));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        KFDJMoreOperationBuilder builder = new KFDJMoreOperationBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(null);

        Bundle more = new Bundle();
        more.putSerializable("operationMoreAction", new ArrayList<>(Arrays.asList(
                button(3, "Customer service", "tel:4000000000", 2), button(14, "Invoice", null, 2))));
        router.birdCall("kfhxztravel://dj/bird/more_operation/open", QUContext.Companion.contextWithParameters(more));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment popup = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MoreOperationDialog");
        RecyclerView list = popup.requireView().findViewById(R.id.rc_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.operation_name);
        assertEquals("Customer service", first.getText().toString());
        list.getChildAt(0).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        View close = popup.requireView().findViewById(R.id.dialog_close); // the close button draws its icon, a tap's size
        float dp = close.getResources().getDisplayMetrics().density;
        assertTrue(close instanceof ImageView && ((ImageView) close).getDrawable() != null && close.getLayoutParams().width >= 48 * dp && close.getLayoutParams().height >= 48 * dp);

        // greyed out: no call, the default "not available" toast
        Bundle click = new Bundle();
        click.putSerializable("operationClickAction", button(3, "Customer service", "tel:4000000000", 1));
        router.birdCall("kfhxztravel://dj/bird/operation_area/action", QUContext.Companion.contextWithParameters(click));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.kf_dj_driver_card_disable_text_def), ShadowToast.getTextOfLatestToast());
    }
}
