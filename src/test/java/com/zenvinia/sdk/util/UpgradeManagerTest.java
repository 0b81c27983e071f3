package com.zenvinia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.location.lbs.model.ReverseLocation;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.upgrade.KFUpgradeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Upgrade check job: the settings page's check sets up the upgrade SDK so its request carries the current city, business, language and channel, to the app's host, with the app's own dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class UpgradeManagerTest {

    private final BusinessContext before = BusinessContextManager.getInstance().getCurBusinessContext();

    @After
    public void reset() {
        setCity(-1);
        BusinessContextManager.getInstance().setCurBusinessContext(before);
    }

    @Test
    public void requestCarriesCityBusinessLanguageAndChannel() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        setCity(29);
        BusinessContext business = new BusinessContext();
        business.setBusinessInfo(new BusinessInfo("dache", 260));
        BusinessContextManager.getInstance().setCurBusinessContext(business);

        UpgradeManager.getInstance().checkUpgrade(activity, (BusinessInfo) null);
        assertTrue(UpgradeConfig.upgradeDialog instanceof KFUpgradeDialog);
        assertEquals(KFConst.apmHost, UpgradeConfig.host);

        // what the SDK puts into its upgrade request (after its own one-time set-up)
        com.didichuxing.upgrade.util.SystemUtil.init(app);
        ParameterHelper.getInstance().initParams(app);
        Map<String, String> params = ParameterHelper.getInstance().getParams();
        assertEquals("29", params.get("city_id"));
        assertEquals("dache", params.get("biz_name"));
        assertEquals("260", params.get("biz_id"));
        assertEquals(MultiLocaleStore.getInstance().getLanguage(), params.get("lang"));
        assertEquals(ChannelUtil.getChannelId(app), params.get("channel"));

        setCity(31); // read again at each check
        ParameterHelper.getInstance().initParams(app);
        assertEquals("31", params.get("city_id"));
    }

    @Test
    public void closingThePromptWithItsCloseControlEndsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KFUpgradeDialog prompt = new KFUpgradeDialog(activity);
        UpdateResponse response = new UpdateResponse();
        response.title = "New version";
        response.content = "Faster start";
        prompt.setUpdateResponse(response);
        prompt.safeShow();
        shadowOf(Looper.getMainLooper()).idle();

        prompt.dialog.param.closeView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prompt.isDialogShowing());
    }

    private static void setCity(int id) {
        ReverseLocation location = new ReverseLocation();
        location.setErrno(0);
        location.setCityid(id);
        ReverseLocationStore.getInstance().onReverseLocation(null, location);
    }
}
