package com.zenvinia.sdk.sidebar.setup.mutilocale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.IMultiLocaleComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Multi-language job: a chosen language reaches the store, its listeners and the app's resources, is kept, and still wins when the system language changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class MultiLocaleHelperTest {

    @Test
    public void chosenLanguageIsAppliedKeptAndSurvivesSystemChange() {
        Application app = RuntimeEnvironment.getApplication();
        MultiLocaleStore store = MultiLocaleStore.getInstance();
        // as the locale component hands it out
        MultiLocaleHelper helper = ComponentLoadUtil.loadService(IMultiLocaleComponent.class).getLocaleHelper();
        assertEquals("zh-CN", store.getLocaleCode());
        List<String> changes = new ArrayList<>();
        store.addLocaleChangeListener((oldCode, curCode) -> changes.add(oldCode + ">" + curCode));

        helper.switchLocale(app, "zh-HK");
        assertEquals("zh-HK", store.getLocaleCode());
        assertEquals(new Locale("zh", "HK"), app.getResources().getConfiguration().locale);
        assertEquals("zh-HK", helper.getStoredLocaleCode(app));

        // the system language changes: the stored choice is applied again
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zh-HK", store.getLocaleCode());
        assertEquals("zh-CN>zh-HK", changes.get(0));
        assertEquals("zh-HK>zh-HK", changes.get(changes.size() - 1)); // recomputed from the kept choice
    }
}
