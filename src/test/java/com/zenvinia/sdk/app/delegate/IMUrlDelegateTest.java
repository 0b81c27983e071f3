package com.zenvinia.sdk.app.delegate;

import static org.junit.Assert.assertEquals;

import com.didi.beatles.im.api.url.IMApiUrlChina;
import com.didi.beatles.im.api.url.IMBaseUrl;
import com.didichuxing.foundation.spi.ServiceLoader;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** IM URL provider job: a lookup of the mainland IM URL provider (as META-INF/services registers it) gets the app's, which gives the configured message hosts (pre-release for type 1, profile host falling back to the common one), or unset the code's own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMUrlDelegateTest {

    @After
    public void clear() {
        System.clearProperty("kf.im.host");
        System.clearProperty("kf.im.pre.host");
        System.clearProperty("kf.im.profile.host");
    }

    @Test
    public void providerGivesConfiguredHosts() {
        IMBaseUrl urls = ServiceLoader.load(IMApiUrlChina.class).get(); // as META-INF/services registers it
        assertEquals(IMUrlDelegate.class, urls.getClass());
        assertEquals("https://lion.im.example", urls.getCommonHost(0)); // unset: the code's own hosts
        assertEquals("http://lion-pre.im.example", urls.getCommonHost(1));
        assertEquals("https://message.im.example", urls.getProfileHost());

        System.setProperty("kf.im.host", "https://im.example");
        assertEquals("https://im.example", urls.getCommonHost(0));
        assertEquals("https://im.example", urls.getCommonHost(1));
        assertEquals("https://im.example", urls.getProfileHost());

        System.setProperty("kf.im.pre.host", "https://im-pre.example");
        System.setProperty("kf.im.profile.host", "https://im-profile.example");
        assertEquals("https://im-pre.example", urls.getCommonHost(1));
        assertEquals("https://im.example", urls.getCommonHost(0));
        assertEquals("https://im-profile.example", urls.getProfileHost());
    }
}
