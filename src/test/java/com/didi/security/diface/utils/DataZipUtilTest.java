package com.didi.security.diface.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** Real-time face upload job: the picture and video are packed into rt_data.zip, which the callback uploads at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataZipUtilTest {

    @Test
    public void zipIsCompleteWhenSuccessIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "first.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        final List<String> entries = new ArrayList<>();
        DataZipUtil.packDataToZip(app, new byte[]{9, 8}, video.getPath(), null, new DiFaceBusinessStrategy.PackVideoCallback() {
            @Override
            public void onPackSuccess(String path) {
                try (ZipFile zip = new ZipFile(path)) {
                    zip.stream().forEach(e -> entries.add(e.getName()));
                } catch (IOException e) {
                    entries.add("unreadable");
                }
            }

            @Override
            public void onPackFail(String errMsg) {
                entries.add("failed");
            }
        });
        assertEquals(Arrays.asList("originalPic.png", "syncVideo1.mp4"), entries);
    }
}
