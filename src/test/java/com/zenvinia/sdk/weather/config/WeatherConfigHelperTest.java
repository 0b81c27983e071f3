package com.zenvinia.sdk.weather.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.component.config.ComponentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

/** Weather effects job: the component store fetches the config, the helper reads entry 215 by weather type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherConfigHelperTest {

    @Test
    public void configFetchedByTheStoreIsParsedByType() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":\"0\",\"data\":{\"215\":{\"3\":["
                + "{\"id\":\"w1\",\"type\":3,\"scene_config\":[{\"id\":7,\"status\":1,\"dismiss_time\":5}]}]}}}"));
        server.start();
        KFConst.commonHost = server.url("/").toString();

        ComponentStore.getInstance().init(RuntimeEnvironment.getApplication());
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        Wait.until(() -> ComponentStore.getInstance().b() != null);
        server.shutdown();

        assertEquals("/api/component", request.getRequestUrl().encodedPath());
        WeatherConfigModel model = WeatherConfigHelper.getWeatherConfig(3);
        assertEquals("w1", model.id);
        assertEquals(1, model.sceneConfigs.size());
        assertEquals(5, model.sceneConfigs.get(0).dismissTime);
        assertNull(WeatherConfigHelper.getWeatherConfig(4));
    }
}
