package com.didi.casper.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.didi.casper.core.business.model.CACasperCardModel;
import com.didi.casper.core.config.CACasperCacheConfig;
import com.didi.casper.core.config.CACasperConfig;
import com.didi.casper.core.config.CACasperNetConfig;
import com.didi.casper.core.engine.CACasperSDKEngine;
import com.didi.casper.hummermodule.CAHummerRenderModule;
import com.lorretro.libdynamic.casper.render.CasperRenderHelper;

import com.zenvinia.rider.Wait;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Dynamic card rendering job: the dynamic card helper's manager renders a card from its data; it downloads the card's Hummer template from the CDN and hands the file to the Hummer engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CACasperManagerTest {

    @Test
    public void cardTemplateIsDownloadedAndHandedToHummer() throws Exception {
        String script = "Hummer.render(new Page()); // card weather";
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(script));
        Application app = RuntimeEnvironment.getApplication();
        CACasperSDKEngine.INSTANCE.initSDKEnvironmentWithConfig(new CACasperConfig(app,
                new CACasperNetConfig(60_000L, "", "/feeds", "/card", "/agent/v3/preview", "/xpget", ""),
                new CACasperCacheConfig(app.getCacheDir().getAbsolutePath(), 200, 200, 86_400_000L, null, null)));
        new CAHummerRenderModule().initTask();
        CACasperManager manager = CasperRenderHelper.INSTANCE.createCasperManager(app, null);
        // the data the helper's createCasperCard builds for a card
        String cdn = server.url("/cards/weather.js").toString();
        JSONObject data = new JSONObject().put("id", "weather").put("template", "weather_template")
                .put("hummer_cdn", cdn).put("data", new JSONObject().put("temp", 21));

        AtomicReference<CACasperCardModel> card = new AtomicReference<>();
        Thread render = new Thread(() -> {
            try {
                card.set((CACasperCardModel) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> manager.renderViewByData(data, cont)));
            } catch (InterruptedException ignored) {
            }
        });
        render.start();
        Wait.until(() -> !render.isAlive());
        assertEquals("/cards/weather.js", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        server.shutdown();

        CACasperCardModel model = card.get();
        assertNotNull(model);
        assertEquals("CAHummerRenderEngine", model.getEngineName());
        assertEquals(cdn, model.getTpl());
        assertEquals(script, new String(Files.readAllBytes(model.getFile().toPath()), StandardCharsets.UTF_8));
        manager.destoryCasper();
    }
}
