package com.didi.drn.download.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.didi.drn.download.pkg.model.BDInputParam;
import com.didi.drn.download.pkg.model.BundleDownloadResult;
import com.didi.drn.download.pkg.model.DownloadModel;
import com.didi.drn.download.pkg.model.IBDParamProvider;
import com.sun.net.httpserver.HttpServer;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlinx.coroutines.Deferred;

/** Bundle download engine job: a served bundle zip is fetched, checked against its MD5s, unpacked and put in place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleDownloadManagerTest {

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static byte[] zip(byte[] module, String moduleMd5) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.bundle"));
            zip.write(module);
            zip.putNextEntry(new ZipEntry("meta.json"));
            zip.write(("{\"name\":\"home\",\"version\":\"1.2.0\",\"moduleMap\":[{\"name\":\"index\",\"path\":\"index.bundle\",\"md5\":\""
                    + moduleMd5 + "\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static BundleDownloadResult await(Deferred<BundleDownloadResult> deferred) throws InterruptedException {
        Wait.until(() -> deferred.isCompleted());
        return deferred.getCompleted();
    }

    @Test
    public void servedBundleIsCheckedUnpackedAndPutInPlace() throws Exception {
        byte[] module = "console.log('home');".getBytes(StandardCharsets.UTF_8);
        byte[] good = zip(module, md5(module));
        byte[] badModule = zip(module, md5("other".getBytes(StandardCharsets.UTF_8)));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().contains("bad") ? badModule : good;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // "localDev" is the download source whose URLs keep their port (a local bundle server)
        try {
            Application app = RuntimeEnvironment.getApplication();
            BundleDownloadManager.INSTANCE.init(new BDInputParam(app, "1.0.0", true, new IBDParamProvider() {
                @Override public boolean isNeedReportTrack() { return false; }
                @Override public boolean hasLocalBundle(String name, String version, long build) { return false; }
                @Override public void updateLocalBundle(String name, String version) { }
                @Override public void deleteBundle(String name, String version) { }
                @Override public List<String> getCdnBackup(String host) { return null; }
            }));
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            DownloadModel model = new DownloadModel();
            model.setBundleName("home");
            model.setBundleVersion("1.2.0");
            model.setDownloadUrl(base + "/home.zip");
            model.setMd5(md5(good));
            model.setDownloadSource("localDev");
            BundleDownloadResult result = await(BundleDownloadManager.INSTANCE.download(app, model));

            assertEquals(result.getMessage(), BundleDownloadState.Success.getCode(), result.getCode());
            File placed = new File(BundleDownloadManager.INSTANCE.getDRNBundlesPath(app), "home/1.2.0/index.bundle");
            assertEquals("console.log('home');", new String(Files.readAllBytes(placed.toPath()), StandardCharsets.UTF_8));

            DownloadModel wrongZip = new DownloadModel();
            wrongZip.setBundleName("cart");
            wrongZip.setBundleVersion("1.0.0");
            wrongZip.setDownloadUrl(base + "/cart.zip");
            wrongZip.setMd5(md5("else".getBytes(StandardCharsets.UTF_8)));
            wrongZip.setDownloadSource("localDev");
            assertEquals(BundleDownloadState.ZipMD5CheckFailed.getCode(),
                    await(BundleDownloadManager.INSTANCE.download(app, wrongZip)).getCode());

            DownloadModel wrongModule = new DownloadModel();
            wrongModule.setBundleName("trip");
            wrongModule.setBundleVersion("2.0.0");
            wrongModule.setDownloadUrl(base + "/bad-trip.zip");
            wrongModule.setMd5(md5(badModule));
            wrongModule.setDownloadSource("localDev");
            assertEquals(BundleDownloadState.ModuleMD5CheckFailed.getCode(),
                    await(BundleDownloadManager.INSTANCE.download(app, wrongModule)).getCode());
            assertFalse(new File(BundleDownloadManager.INSTANCE.getDRNBundlesPath(app), "trip/2.0.0").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void folderWithoutItsOwnEntryIsUnpackedAndBrokenZipFailsUnzip() throws Exception {
        byte[] module = "console.log('mine');".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("js/index.bundle"));
            zip.write(module);
            zip.putNextEntry(new ZipEntry("meta.json"));
            zip.write(("{\"moduleMap\":[{\"name\":\"index\",\"path\":\"js/index.bundle\",\"md5\":\"" + md5(module) + "\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        byte[] nested = bytes.toByteArray();
        // the served zip's last entry is damaged (its data no longer matches its CRC)
        byte[] broken = nested.clone();
        broken[new String(nested, StandardCharsets.ISO_8859_1).lastIndexOf("PK\003\004") + 30 + "meta.json".length() + 2] ^= 0x55;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().contains("broken") ? broken : nested;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            BundleDownloadManager.INSTANCE.init(new BDInputParam(app, "1.0.0", true, new IBDParamProvider() {
                @Override public boolean isNeedReportTrack() { return false; }
                @Override public boolean hasLocalBundle(String name, String version, long build) { return false; }
                @Override public void updateLocalBundle(String name, String version) { }
                @Override public void deleteBundle(String name, String version) { }
                @Override public List<String> getCdnBackup(String host) { return null; }
            }));
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DownloadModel model = new DownloadModel();
            model.setBundleName("mine");
            model.setBundleVersion("1.0.0");
            model.setDownloadUrl(base + "/mine.zip");
            model.setMd5(md5(nested));
            model.setDownloadSource("localDev");
            BundleDownloadResult result = await(BundleDownloadManager.INSTANCE.download(app, model));
            assertEquals(result.getMessage(), BundleDownloadState.Success.getCode(), result.getCode());
            File placed = new File(BundleDownloadManager.INSTANCE.getDRNBundlesPath(app), "mine/1.0.0/js/index.bundle");
            assertEquals("console.log('mine');", new String(Files.readAllBytes(placed.toPath()), StandardCharsets.UTF_8));

            DownloadModel brokenZip = new DownloadModel();
            brokenZip.setBundleName("wallet");
            brokenZip.setBundleVersion("1.0.0");
            brokenZip.setDownloadUrl(base + "/broken-wallet.zip");
            brokenZip.setMd5(md5(broken));
            brokenZip.setDownloadSource("localDev");
            assertEquals(BundleDownloadState.UnzipFailed.getCode(), await(BundleDownloadManager.INSTANCE.download(app, brokenZip)).getCode());
        } finally {
            server.stop(0);
        }
    }
}
