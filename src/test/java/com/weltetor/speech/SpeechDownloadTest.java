package com.weltetor.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weltetor.speech.download.CallBack;
import com.weltetor.speech.download.DownloadError;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Speech model download job: a model is fetched in parallel byte ranges, written into one file and accepted when its MD5 matches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechDownloadTest {

    @Test
    public void modelIsDownloadedInRangesAndChecked() throws Exception {
        byte[] model = new byte[100];
        for (int i = 0; i < model.length; i++) model[i] = (byte) (i * 7);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(model)));
        List<String> ranges = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("HEAD".equals(request.getMethod())) {
                    return new MockResponse().setHeader("Content-Length", model.length);
                }
                String range = request.getHeader("RANGE");
                ranges.add(range);
                String[] se = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(se[0]);
                int end = Math.min(Integer.parseInt(se[1]), model.length - 1);
                return new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(Arrays.copyOfRange(model, start, end + 1)));
            }
        });
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wake.model");
        List<String> results = new CopyOnWriteArrayList<>();
        CallBack callBack = new CallBack() {
            @Override public void onSuccess(String path, String sum) { results.add("ok " + path + " " + sum); }
            @Override public void onFailure(Exception e, DownloadError code) { results.add("fail " + code + " " + e.getMessage()); }
            @Override public void onProgress(long total, long current) { }
        };
        try {
            new SpeechDownload(RuntimeEnvironment.getApplication())
                    .download(server.url("/models/wake.bin").toString(), md5, dest.getAbsolutePath(), null, callBack);
            Wait.until(() -> !results.isEmpty());
        } finally {
            server.shutdown();
        }

        assertEquals(Arrays.asList("ok " + dest.getAbsolutePath() + " " + md5), results);
        assertArrayEquals(model, Files.readAllBytes(dest.toPath()));
        ranges.sort(null);
        assertEquals("[bytes=0-33, bytes=34-67, bytes=68-101]", ranges.toString());
    }
}
