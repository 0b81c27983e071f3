package com.zenvinia.sdk.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didichuxing.publicservice.resourcecontrol.utils.PublicNavigationUtils;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Public open-page service job: a module opening a page by scheme (found by SPI) sends that scheme into app navigation; a null scheme opens nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFPublicServiceTest {

    @Test
    public void opensPageByScheme() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        List<String> navigated = new ArrayList<>();
        OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);
        OneNavigation.registerNavigateListener(listener);
        try {
            PublicNavigationUtils.openPage("kfhxztravel://king_flower/page/nothere?from=public", false, null);
            PublicNavigationUtils.openPage(null, true, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the chain goes on after home starts
        } finally {
            OneNavigation.unRegisterNavigateListener(listener);
        }
        assertEquals(navigated.toString(), 1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("kfhxztravel://king_flower/page/nothere?from=public"));
    }
}
