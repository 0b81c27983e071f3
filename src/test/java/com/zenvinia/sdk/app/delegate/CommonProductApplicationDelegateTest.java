package com.zenvinia.sdk.app.delegate;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import com.didi.commoninterfacelib.permission.IntentPermissionManager;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** Product app delegate job: at app start the SPI-loaded delegate gives the permission dialogs their texts, sets the product theme and maps the app language to the dialogs' locale. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CommonProductApplicationDelegateTest {

    @Test
    public void startWiresDialogsThemeAndLocale() {
        Application app = RuntimeEnvironment.getApplication();
        IntentPermissionManager permissions = IntentPermissionManager.getInstance();
        assertEquals(app.getString(R.string.permission_description_camera), permissions.getPermissionMessage(Manifest.permission.CAMERA));
        assertEquals(app.getString(R.string.permission_description_location),
                permissions.getPermissionMessage(Manifest.permission.ACCESS_FINE_LOCATION.toLowerCase(Locale.ROOT)));
        assertEquals("android.permission.NFC", permissions.getPermissionMessage("android.permission.NFC"));
        assertEquals(app.getString(R.string.permission_description_dialog_confirm), permissions.getPositiveButtonText());

        ProductControllerStyleManager style = ProductControllerStyleManager.c();
        assertEquals(R.drawable.common_dialog_bg_shape, style.getProductThemeStyle().commonDialogBg);

        MultiLocaleStore.getInstance().getLocaleHelper().switchLocale(app, "zh-HK");
        assertEquals(new Locale("zh", "HK"), style.getLocaleDelegate().getLocale());
        MultiLocaleStore.getInstance().getLocaleHelper().switchLocale(app, "zh-CN");
        assertEquals(Locale.CHINA, style.getLocaleDelegate().getLocale());
    }
}
