package com.lorretro.libdynamic.hummer.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.HummerContext;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

/** Hummer/Casper card render job: a card request without a usable URL, or whose URLs fail, fails through the caller's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HummerRenderHelperTest {

    static class Recorder implements HummerRenderCallback {
        final List<String> failures = new ArrayList<>();
        int successes;
        @Override public void onFailed(Exception e) { failures.add(e == null ? null : e.getMessage()); }
        @Override public void onSucceed(HummerContext hmContext) { successes++; }
    }

    @Test
    public void missingUrlsFailThroughCallback() {
        Recorder cb = new Recorder();
        HummerRenderHelper.createHummerCardFormHttp(RuntimeEnvironment.getApplication(), null, new String[0], null, cb);
        HummerRenderHelper.createHummerCardFormHttp(RuntimeEnvironment.getApplication(), null, null, null, cb);
        HummerRenderHelper.renderHummer("  ", null, cb);

        assertEquals(3, cb.failures.size());
        assertEquals("urls is empty", cb.failures.get(0));
        assertEquals("urls is empty", cb.failures.get(1));
        assertEquals("url or render is null", cb.failures.get(2));
        assertEquals(0, cb.successes);
    }

    @Test
    public void blankUrlCardFails() {
        Recorder cb = new Recorder();
        HummerRenderHelper.createHummerCard(RuntimeEnvironment.getApplication(), null, "", null, cb);
        assertEquals(1, cb.failures.size());
        assertEquals("url or render is null", cb.failures.get(0));
    }

    @Test
    public void failedFirstUrlIsRetriedWithSecondOnly() throws Exception {
        File first = File.createTempFile("card1", ".js");
        File second = File.createTempFile("card2", ".js");
        Recorder cb = new Recorder();
        // this build has no script engine, so every render fails
        HummerRenderHelper.createHummerCardFormHttp(RuntimeEnvironment.getApplication(), null,
                new String[]{first.getAbsolutePath(), second.getAbsolutePath()}, null, cb);
        Wait.until(() -> !cb.failures.isEmpty()); // file loading runs off the main thread
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        assertEquals(1, cb.failures.size()); // the first failure is not reported, only the retry's
        assertTrue(cb.failures.get(0).contains(second.getName()));
        first.delete();
        second.delete();
    }
}
