package com.didichuxing.upgrade.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.DownloadFileManager;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.download.engine.load.HttpClient;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.util.UpgradeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** App upgrade job: "check for updates" in the settings (UpgradeManager, then checkUpgradeNow) asks the upgrade server's cube and update endpoints and, with no newer version, tells the user so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeSDKTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(UpgradeSDK.class, "instance", null);
        UpgradeConfig.host = "";
        System.clearProperty("kf.apm.host");
        UpgradeConfig.upgradeDialog = null;
        server.shutdown();
    }

    @Test
    public void userCheckWithoutNewVersionSaysSo() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/muse/cube")) {
                    return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"update\":true,\"interval\":60}}");
                }
                return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"need_update\":false}}");
            }
        });
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000); // 2 GB free
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        System.setProperty("kf.apm.host", server.url("").toString().replaceAll("/$", ""));
        UpgradeSDK sdk = UpgradeManager.getInstance().checkUpgrade(activity, (BusinessInfo) null);
        sdk.checkUpgradeNow(activity, true);

        String expected = activity.getString(R.string.no_need_upgrade_tips);
        Wait.until(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());
        assertTrue(server.takeRequest().getPath().startsWith("/muse/cube?"));
        assertTrue(server.takeRequest().getPath().startsWith("/muse/update/v2?"));
    }

    @Test
    public void downloadsAddedTogetherEachReportToTheirOwnListener() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000); // 2 GB free
        Application app = RuntimeEnvironment.getApplication();
        FileProvider.getInstance().initDirectory(app);
        CountDownLatch allAdded = new CountDownLatch(1);
        DownloadFileManager manager = new DownloadFileManager.Builder().setContext(app).setDao(new DownloadDao() {
            @Override public List<DownloadInfo> findByUrl(String url) { return null; }
            @Override public void update(DownloadInfo downloadInfo) { }
            @Override public void delete(DownloadInfo downloadInfo) { }
        }).setHttpFactory((url, rangeStart, rangeEnd) -> new HttpClient() {
            @Override public void connect(boolean range) throws IOException {
                try {
                    allAdded.await(); // the first download is planned after the others are added
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                if (url.endsWith("/b")) throw new IOException("no route"); // the second fails while planned
            }
            @Override public void disconnect() { }
            @Override public boolean isSuccessful() { return true; }
            @Override public int getContentLength() { return 4; }
            @Override public InputStream getInputStream() { return new ByteArrayInputStream(url.getBytes(), url.length() - 4, 4); }
        }).build();
        Object[] results = new Object[3];
        for (int i = 0; i < 3; i++) {
            String name = "dl" + "abc".charAt(i);
            int ix = i;
            manager.add(new DownloadRequest.Builder().setUrl("http://upgrade.test/" + "abc".charAt(i)).setTag(name).setListener(new DownloadFileListener() {
                @Override public void onStart() { }
                @Override public void onProgress(int percent) { }
                @Override public void onSuccess(File file) { results[ix] = file.getName(); }
                @Override public void onError(Throwable throwable, int code) { results[ix] = code; }
            }).build());
        }
        allAdded.countDown();
        Wait.until(() -> results[0] != null && results[1] != null && results[2] != null);
        manager.release();
        assertEquals("dla.apk", results[0]);
        assertEquals(1, results[1]); // the failing download's own listener hears of it
        assertEquals("dlc.apk", results[2]);
    }
}
