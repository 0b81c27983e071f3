package com.didi.tools.ultron.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.speechsynthesizer.data.TTSSoLoader;
import com.didi.tools.ultron.loader.Callback;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** Native library loader job: the app start's UltronIntegration.init readies SoLoader, so the TTS engine's remote .so load answers its callback (no library is packaged here, so with a failure). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UltronIntegrationTest {

    @Test
    public void initLetsTtsLibraryLoadAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UltronIntegration.init(app);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        TTSSoLoader loader = TTSSoLoader.get();
        loader.init(app);
        loader.load(new Callback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFailure(Throwable cause) {
                failure.set(cause);
                done.countDown();
            }
        });
        Wait.until(() -> done.getCount() == 0);
        assertEquals(0, done.getCount());
        assertNotNull(failure.get());
        assertTrue(String.valueOf(failure.get()), String.valueOf(failure.get()).contains(TTSSoLoader.SO_TTS_TFLITEINFER));
    }
}
