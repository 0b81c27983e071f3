package com.lorretro.sfcar.business.common.drivercard.moreoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import android.app.Application;
import org.robolectric.Robolectric;
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** SFC driver-card operations job: the operation_area action url opens the button's link for call/help, and a greyed button only toasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCMoreOperationRouterTest {

    private static QUContext click(String action, String jumpUrl, int displayType) {
        KFSFCOrderDetailModel.ButtonListData b = new KFSFCOrderDetailModel.ButtonListData();
        b.setActionType(action);
        b.setTitle("btn");
        b.setJumpUrl(jumpUrl);
        b.setDisplayType(displayType);
        Bundle p = new Bundle();
        p.putSerializable("operationClickAction", b);
        return QUContext.Companion.contextWithParameters(p);
    }

    @Test
    public void buttonActionsOpenLinkOrToast() {
        Application app = RuntimeEnvironment.getApplication();
        // the card's buttons are clicked on the home activity, which is the business context
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("home"));
        while (shadowOf(app).getNextStartedActivity() != null) { }
        KFSFCMoreOperationBuilder builder = new KFSFCMoreOperationBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(null);
        String url = "kfhxztravel://sfc/bird/operation_area/action";

        router.birdCall(url, click("button_phone_call", "https://call.example/x", 0));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://call.example/x", ((WebViewModel) web.getSerializableExtra("web_view_model")).url);

        router.birdCall(url, click("button_need_help", "https://help.example/h", 0));
        assertEquals("https://help.example/h",
                ((WebViewModel) shadowOf(app).getNextStartedActivity().getSerializableExtra("web_view_model")).url);

        // greyed out: no page, the default "not available" toast
        router.birdCall(url, click("button_need_help", "https://help.example/h", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.lorretro.sfcar.R.string.kf_sfc_driver_card_disable_text_def), ShadowToast.getTextOfLatestToast());
    }
}
