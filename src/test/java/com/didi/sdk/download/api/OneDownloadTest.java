package com.didi.sdk.download.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.didi.sdk.download.listener.DownloadListener;
import com.didi.sdk.download.service.OneDownLoadService;
import com.sun.net.httpserver.HttpServer;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** File download job: on wifi the service fetches the file, saves it whole and reports its MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneDownloadTest {

    @Test
    public void downloadsOnWifiAndChecksTheMd5() throws Exception {
        byte[] body = new byte[50_000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/voice.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-");
                from = Integer.parseInt(bounds[0]);
                if (bounds.length > 1 && !bounds[1].isEmpty()) {
                    to = Integer.parseInt(bounds[1]);
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, to - from + 1);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            File folder = new File(app.getCacheDir(), "voice");
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
            List<String> done = new ArrayList<>();
            OneDownload download = new OneDownload(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/voice.zip",
                    folder.getPath(), "voice.zip", true);
            download.setExpectedMd5(md5);
            download.listener = new DownloadListener() {
                @Override public void onProgress(int totalSize, int downloadedSize) { }
                @Override public void onComplete(String path, String checkSum) { done.add(path + " " + checkSum); }
                @Override public void onError(String log) { done.add("error " + log); }
            };

            download.download();
            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(OneDownLoadService.class, started).create().startCommand(0, 1);
            Wait.until(() -> !done.isEmpty());

            File saved = new File(folder, "voice.zip");
            assertEquals(List.of(saved.getPath() + " " + md5), done);
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
