package com.zenvinia.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.payment.sign.view.activity.SignHalfLayerActivity;
import com.didi.payment.sign.view.activity.SignListActivity;
import com.didi.payment.sign.web.WalletWebActivityIntent;
import com.didi.soda.crash.drill.DrillActivity;
import com.didi.webx.view.ErrorActivity;
import com.garmetro.finance.hebe.activity.HebeActualActivity;
import com.garmetro.finance.hebe.activity.HebePayInfoActivity;
import com.kf.universal.auth.feature.verify.activity.UniversalVerifyActivity;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.zenvinia.onecar.business.car.ui.activity.CancelTripSelectReasonActivity;
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity;
import com.zenvinia.onecar.business.car.ui.activity.PreferenceSettingActivity;
import com.zenvinia.onecar.business.car.ui.activity.SendOrderInterceptWebActivity;
import com.zenvinia.onecar.lorretro.component.cashback.CashBackWebActivity;
import com.zenvinia.onecar.lorretro.widgets.PassengerDrunkWebActivity;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.citylist.view.CityActivity;
import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.zenvinia.sdk.webview.factor.LoginProxyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Manifest job: the pages that the app's own code starts resolve through the app's package manager, and a start through the app's code passes the device's check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ManifestActivitiesTest {

    @Test
    public void pagesTheAppStartsResolve() {
        Application app = RuntimeEnvironment.getApplication();
        Class<?>[] pages = {FusionWebActivity.class, CarEstimatePriceActivity.class, CancelTripSelectReasonActivity.class,
                SendOrderInterceptWebActivity.class, UniversalPrePayActivity.class, UniversalVerifyActivity.class,
                HebeActualActivity.class, HebePayInfoActivity.class, CityActivity.class, PreferenceSettingActivity.class,
                CashBackWebActivity.class, PassengerDrunkWebActivity.class, LoginProxyWebActivity.class,
                SignListActivity.class, SignHalfLayerActivity.class, DrillActivity.class, ErrorActivity.class};
        for (Class<?> page : pages) {
            assertNotNull(page.getName(), app.getPackageManager().resolveActivity(new Intent(app, page), 0));
        }
        // the pay and sign cards' proxy web page, named by the package as the wallet pages name it
        assertNotNull(app.getPackageManager().resolveActivity(new WalletWebActivityIntent().setPackage(app.getPackageName()), 0));
        // the map and road-event pages' web links, by the action they name
        assertNotNull(app.getPackageManager().resolveActivity(new Intent("didi.passenger.intent.action.WebActivity").setPackage(app.getPackageName()), 0));

        shadowOf(app).checkActivities(true); // a start that resolves to nothing throws, as on a device
        ErrorActivity.start(app, "gone"); // the webx error page, as ExecuteClick opens it
        assertEquals(ErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
