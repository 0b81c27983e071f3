package com.zenvinia.sdk.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Remote fonts job: a downloaded font announced to the KFFont service has its suffix recorded, so it is later looked up by its real file name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTTFServiceTest {

    @Test
    public void readyFontRecordsItsSuffixOnce() {
        ResourceTTFService service = new ResourceTTFService();
        assertEquals("KFFont", service.moduleName());
        assertTrue(service.isPreloadRequired());

        assertEquals("ttf", FontRegister.INSTANCE.getFontSuffix("Brand-Bold"));   // unknown: default
        // the resource SDK reports the downloaded file (not opened yet, so nothing is loaded)
        service.resourceReady("Brand-Bold.otf", "/data/fonts/Brand-Bold.otf");
        assertEquals("otf", FontRegister.INSTANCE.getFontSuffix("Brand-Bold"));
        service.resourceReady("Brand-Bold.ttf", "/data/fonts/Brand-Bold.ttf");
        assertEquals("first suffix wins", "otf", FontRegister.INSTANCE.getFontSuffix("Brand-Bold"));
        service.resourceReady("Brand.Condensed.woff", "/data/fonts/Brand.Condensed.woff");
        assertEquals("woff", FontRegister.INSTANCE.getFontSuffix("Brand.Condensed"));
    }
}
