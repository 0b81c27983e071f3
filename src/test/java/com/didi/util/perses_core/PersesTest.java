package com.didi.util.perses_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.util.perses_core.refactoring.net.PersesCache;
import com.didichuxing.apollo.sdk.Apollo;

import com.sun.net.httpserver.HttpServer;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Remote resources job: once the remote config is loaded, a cached font that matches its md5 is kept, a missing one
 * is downloaded and kept only if its md5 matches, resources the config no longer lists are deleted, and the app's
 * resource callbacks hear that all is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersesTest {

    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void configuredFontsAreKeptAndTheRestCleaned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PersesCache.INSTANCE.init(app); // Perses.init does this only on its first call in a process
        File root = new File(PersesCache.INSTANCE.getPersesPath());
        File font = write(new File(root, "KFFont/brand-Bold.ttf"), "font bytes");
        File dropped = write(new File(root, "KFFont/old-Bold.ttf"), "old font");
        File oldModule = write(new File(root, "Banner/pic.png"), "png");
        String md5 = md5("font bytes");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int[] served = {0};
        server.createContext("/", exchange -> {
            byte[] body = "new font".getBytes(StandardCharsets.UTF_8); // also what /bad.ttf serves
            served[0]++;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String newUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/new.ttf";
        // the toggles Apollo cached from its last fetch
        String config = "{\\\"contents\\\":[{\\\"module\\\":\\\"KFFont\\\",\\\"resources\\\":[{\\\"name\\\":\\\"brand-Bold.ttf\\\","
                + "\\\"download_url\\\":\\\"http://127.0.0.1:1/brand.ttf\\\",\\\"md5\\\":\\\"" + md5 + "\\\"},"
                + "{\\\"name\\\":\\\"new-Regular.ttf\\\",\\\"download_url\\\":\\\"" + newUrl + "\\\",\\\"md5\\\":\\\"" + md5("new font") + "\\\"},"
                + "{\\\"name\\\":\\\"bad-Regular.ttf\\\",\\\"download_url\\\":\\\"" + newUrl.replace("new.ttf", "bad.ttf")
                + "\\\",\\\"md5\\\":\\\"" + md5("other font") + "\\\"}]}]}";
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"isUseAssetsDownloader\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"config\":\"" + config + "\"}}}]}").commit();
        Apollo.initialize(app);
        int[] ready = {0};
        Perses.INSTANCE.registerResourceCallback(() -> ready[0]++);

        try {
            Perses.init(app);
            Wait.until(() -> ready[0] != 0 && served[0] >= 2 && PersesCache.INSTANCE.getCache("KFFont", "new-Regular.ttf") != null); // downloads are started on the main thread
        } finally {
            server.stop(0);
        }

        assertEquals(1, ready[0]);
        assertEquals(font.getAbsolutePath(), PersesCache.INSTANCE.getCache("KFFont", "brand-Bold.ttf"));
        assertTrue(font.exists());
        assertFalse(dropped.exists());
        assertFalse(oldModule.exists());
        File downloaded = new File(root, "KFFont/new-Regular.ttf"); // missing locally: fetched and md5-checked
        assertEquals(downloaded.getAbsolutePath(), PersesCache.INSTANCE.getCache("KFFont", "new-Regular.ttf"));
        assertEquals("new font", new String(java.nio.file.Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(null, PersesCache.INSTANCE.getCache("KFFont", "bad-Regular.ttf")); // md5 mismatch: dropped
        assertFalse(new File(root, "KFFont/bad-Regular.ttf").exists());
    }
}
