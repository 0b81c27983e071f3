package com.didi.mait.sdk.installer.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.mait.sdk.http.DownloadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Mait module download job: a module zip is fetched to its path and checked against its md5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {

    @Test
    public void resumedDownloadAnsweredInFullKeepsOnlyTheNewFile() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("module zip")); // a server that ignores the range answers 200 in full
        server.start();
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.zip");
        Files.write(zip.toPath(), "part".getBytes(StandardCharsets.UTF_8)); // left by an earlier, broken-off download
        try {
            DownloadTask task = new DownloadTask(1, "", server.url("/card.zip").toString(), zip.getPath());
            task.setSupportBreakPoint(true);
            List<Object> results = new ArrayList<>();
            CountDownLatch done = new CountDownLatch(1);
            task.addDownloadCallback(new DownloadCallback() {
                @Override public void onStart() { }
                @Override public void onProgress(float progress) { }
                @Override public void onSucceed(File file) { results.add(file); done.countDown(); }
                @Override public void onFailed(Exception e) { results.add(e); done.countDown(); }
            }).start();
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(zip, results.get(0));
            assertEquals("module zip", new String(Files.readAllBytes(zip.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.shutdown();
        }
    }
}
