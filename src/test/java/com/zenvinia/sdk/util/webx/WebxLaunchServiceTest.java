package com.zenvinia.sdk.util.webx;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.sdk.app.scheme.IWebxLaunchService;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Web-container launch service job: found by SPI under alias webx, it gives the home deep link and, before the webx SDK is enabled, sends a link back to the caller's own handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebxLaunchServiceTest {

    @Test
    public void foundByAliasAndFallsBack() {
        IWebxLaunchService service = ServiceLoader.load(IWebxLaunchService.class, "webx").get();
        assertEquals("kfhxztravel://king_flower/home", service.getHomePageScheme());
        List<String> got = new ArrayList<>();
        service.switchScheme("https://x.ride-app.example/nx/abc", new IWebxLaunchService.IResult() {
            @Override public void onWebxCallback(String url, String hash) { got.add("webx " + url); }
            @Override public void onOriginalCallback() { got.add("original"); }
        });
        assertEquals("[original]", got.toString());
    }
}
