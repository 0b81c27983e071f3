package com.zenvinia.onecar.drn.fabriccomponent.safetyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.zenvinia.sdk.drn.turbo.KFDCDRNPackageProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RN safety-guard view job: "KFDRNSafeGuardView" from the provider builds the shield in the page's guard style and icon, and later params give the shield its order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFSafetyGuardViewManagerTest {

    @Test
    public void buildsShieldFromRnParams() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        KFSafetyGuardViewManager manager = null;
        for (ReactPackage pkg : new KFDCDRNPackageProviderImpl().addReactPackage()) {
            for (ViewManager<?, ?> vm : pkg.createViewManagers(react)) {
                if ("KFDRNSafeGuardView".equals(vm.getName())) manager = (KFSafetyGuardViewManager) vm;
            }
        }
        assertNotNull(manager);

        WritableMap initial = Arguments.createMap();
        initial.putString("initSafeGuardParams",
                "{\"guard_style\":101,\"icon_url\":\"https://img.test/shield.png\"}");
        ReactStylesDiffMap props = new ReactStylesDiffMap(initial);
        SafetyGuardView view = manager.createViewInstance(7, new ThemedReactContext(react, react), props, null);
        assertEquals(SafetyGuardView.ICON_STYLE_TYPE_NO_BANNER, view.mStyleType);
        assertEquals("https://img.test/shield.png", view.getIconUrl());

        manager.setInitSafeGuardParams(view, "{\"order_id\":\"o-88\",\"DSG_order_status\":4,"
                + "\"base_order_info\":{\"order_info\":{\"business_id\":260,\"from_area\":5}}}");
        assertEquals("o-88", view.getParametersCallback().getOrderId());
        assertEquals(260, view.getParametersCallback().getProductId());
        assertEquals(4, view.getParametersCallback().getOrderStatus().value());
        manager.invalidate();
    }
}
