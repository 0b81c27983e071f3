package com.didi.map.sdk.assistant.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Voice assistant job: the address search page asks the factory for its "rec_page" presenter, which the SPI provider makes (the sug presenter), and the factory then hands it back for that page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OrangePresenterFactoryTest {

    @After
    public void forget() {
        OrangePresenterFactory.presenterRefs.clear();
    }

    @Test
    public void searchPageGetsProviderPresenter() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString(OrangePresenterFactory.PARAMS_CALLER, "address_search");
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.makePresenter(page, "rec_page", extras);
        assertTrue(String.valueOf(presenter), presenter instanceof SugOrangePresenter); // the type the page's SugOrangeView binds
        assertEquals(presenter, OrangePresenterFactory.presenterRefs.get("rec_page").get());
    }
}
