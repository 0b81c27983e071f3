package seldevio.iot.thing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seldevio.iot.IoTSDK;
import seldevio.iot.log.Log;
import seldevio.iot.mqtt.PubMessage;

/**
 * IoT MQTT SDK job (thing model part; the SDK's MQTT implementation IotSDKImpl is not in the build, so a recording
 * IoTSDK carries the messages): a thing subscribes its topics, answers property get/set from its values once a model
 * arrived, ignores older models, and posts properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingTest {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, List<String> subscribed, List<PubMessage> published) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("subscribe")) subscribed.add((String) a[0]);
            if (m.getName().equals("publish")) published.add((PubMessage) a[0]);
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return m.getName().equals("tryPublish");
            if (t == int.class) return 0;
            return null;
        });
    }

    private static void send(Thing thing, String sub, String json) {
        thing.onMessage("/thing/t1/d1/" + sub, json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject last(List<PubMessage> published, String topic) {
        PubMessage m = published.get(published.size() - 1);
        assertEquals(topic, m.getTopic());
        return JsonParser.parseString(new String(m.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void propertiesFollowTheThingModel() {
        List<String> subscribed = new ArrayList<>();
        List<PubMessage> published = new ArrayList<>();
        Thing thing = new Thing("t1", "d1", proxy(IoTSDK.class, subscribed, published), proxy(Log.class, null, null));
        assertTrue(subscribed.containsAll(List.of("/thing/t1/d1/property/set", "/thing/t1/d1/property/get",
                "/thing/t1/d1/service", "/thing/t1/d1/thingmodel")));

        thing.postProperties(Collections.singletonMap("mute", true), null);
        send(thing, "property/get", "{\"taskId\":\"g0\",\"propertyNames\":[\"volume\"]}");
        assertEquals(0, published.size()); // no model yet

        send(thing, "thingmodel", "{\"timestamp\":5,\"initialPropertyValues\":{\"volume\":3}}");
        send(thing, "property/get", "{\"taskId\":\"g1\",\"propertyNames\":[\"volume\",\"missing\"]}");
        JsonObject get = last(published, "/thing/t1/d1/property/get");
        assertEquals("g1", get.get("taskId").getAsString());
        assertEquals(3, get.getAsJsonObject("properties").get("volume").getAsInt());
        assertTrue(!get.getAsJsonObject("properties").has("missing"));

        send(thing, "property/set", "{\"taskId\":\"s1\",\"properties\":{\"volume\":7}}");
        JsonObject set = last(published, "/thing/t1/d1/property/set");
        assertEquals(0, set.get("errCode").getAsInt());
        assertEquals("volume", set.getAsJsonArray("properties").get(0).getAsString());

        send(thing, "thingmodel", "{\"timestamp\":4,\"initialPropertyValues\":{\"volume\":1}}"); // older: ignored
        send(thing, "property/get", "{\"taskId\":\"g2\",\"propertyNames\":[\"volume\"]}");
        assertEquals(7, last(published, "/thing/t1/d1/property/get").getAsJsonObject("properties").get("volume").getAsInt());

        thing.postProperties(Collections.singletonMap("mute", true), null);
        assertTrue(last(published, "/thing/t1/d1/property/post").getAsJsonObject("properties").get("mute").getAsBoolean());
    }

    @Test
    public void modelWithoutInitialValuesStillMakesTheThingReady() {
        List<PubMessage> published = new ArrayList<>();
        Thing thing = new Thing("t1", "d1", proxy(IoTSDK.class, new ArrayList<>(), published), proxy(Log.class, null, null));

        send(thing, "thingmodel", "{\"timestamp\":5}");
        send(thing, "property/get", "{\"taskId\":\"g1\",\"propertyNames\":[\"volume\"]}");
        assertEquals("g1", last(published, "/thing/t1/d1/property/get").get("taskId").getAsString());
    }
}
