package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvinia.rider.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Location SDK file log: a line logged after init is appended to the day's file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocFileLoggerTest {

    @Test
    public void loggedLineIsWritten() {
        Application app = RuntimeEnvironment.getApplication();
        LocFileLogger logger = new LocFileLogger();
        logger.init(app);
        try {
            logger.logInfo("fix %d", 7);

            assertTrue(Wait.until(() -> {
                File[] files = app.getExternalFilesDir("locsdk_log").listFiles();
                return files != null && files.length == 1
                        && new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).contains("I/fix 7");
            }));
        } finally {
            logger.release();
        }
    }
}
