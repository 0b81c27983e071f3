package com.didi.tools.ultron.loader.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.didi.tools.ultron.loader.util.KotlinExtKt;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

/** Native library download worker job: the .so is downloaded into place when its xxHash matches; a mismatch leaves no file and asks for a retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadWorkerTest {

    private static ListenableWorker.Result run(Application app, File dir, String url, String xxHash) {
        Data input = new Data.Builder().putString("dir", dir.getAbsolutePath()).putString("filename", "libdemo.so")
                .putString("url", url).putString("md5", "").putString("xxHash", xxHash).build();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new DownloadWorker(app, params).doWork();
    }

    @Test
    public void downloadsVerifiedLibraryAndRetriesOnBadHash() throws Exception {
        byte[] so = "\u007fELF demo library".getBytes(StandardCharsets.ISO_8859_1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, so.length);
            exchange.getResponseBody().write(so);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "ultron-test");
        dir.mkdirs();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/libdemo.so";
        String hash = KotlinExtKt.getFileHashByXxHash(new ByteArrayInputStream(so));
        try {
            assertEquals(ListenableWorker.Result.retry(), run(app, dir, url, hash + "0"));
            assertFalse(new File(dir, "libdemo.so").exists());
            assertFalse(new File(dir, "libdemo.so.tmp").exists());

            assertEquals(ListenableWorker.Result.success(), run(app, dir, url, hash));
            File lib = new File(dir, "libdemo.so");
            assertArrayEquals(so, Files.readAllBytes(lib.toPath()));
            assertTrue(lib.canExecute());
        } finally {
            server.stop(0);
        }
    }
}
