package com.zenvinia.onecar.business.coinrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.business.container.MiddleContainerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Coin-rain job: playing a model downloads the effect image and runs a rain view over the home container; clear removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinRainControllerTest {

    @Test
    public void playDownloadsIconAndRunsRainThenClearRemovesIt() throws Exception {
        Bitmap coin = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        coin.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        coin.compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.start();
        FrameLayout home = new FrameLayout(RuntimeEnvironment.getApplication());
        MiddleContainerManager.setParentLayout(home); // the home page's middle container
        try {
            CoinRainModel model = new Gson().fromJson("{\"open_status\":true,\"effect_list\":[{\"icon_url\":\""
                    + server.url("/coin.png") + "\",\"count\":5,\"width\":20}]}", CoinRainModel.class);
            CoinRainController.play(model);
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); return home.getChildCount() > 0; }); // the download runs on a worker thread
            assertEquals("/coin.png", server.takeRequest().getPath());
            assertEquals(1, home.getChildCount());
            CoinRainView rain = (CoinRainView) home.getChildAt(0);
            assertTrue(rain.isRunning());

            CoinRainController.clear();
            assertEquals(0, home.getChildCount());
            assertTrue(!rain.isRunning());
        } finally {
            CoinRainController.clear();
            MiddleContainerManager.clear();
            server.shutdown();
        }
    }
}
