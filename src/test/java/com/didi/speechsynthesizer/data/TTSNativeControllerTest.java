package com.didi.speechsynthesizer.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offline engine set-up: without a configured acoustics file the engine is given the default acoustics config, not a model file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTSNativeControllerTest {

    @Test
    public void acousticsConfigFallsBackToItsOwnDefault() {
        TTSNativeController controller = new TTSNativeController(RuntimeEnvironment.getApplication(), new SpeechSynthesizerConfig(), null);

        byte[] path = controller.getByteSpeechConfigPath();

        assertEquals("/tts/acoustics.conf", new String(path, 0, path.length - 1));
    }
}
