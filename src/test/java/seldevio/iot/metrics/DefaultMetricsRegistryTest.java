package seldevio.iot.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import seldevio.iot.IoTSDK;
import seldevio.iot.configcenter.Config;
import seldevio.iot.mqtt.PubMessage;

/**
 * IoT MQTT SDK job (metrics part; a recording IoTSDK carries the messages): with an rtt sample interval of 0 the rtt
 * values are skipped, and the next publish reports no rtt.
 */
public class DefaultMetricsRegistryTest {

    @Test
    public void zeroRttSampleIntervalSkipsRttValues() throws Exception {
        List<PubMessage> published = new ArrayList<>();
        IoTSDK sdk = (IoTSDK) Proxy.newProxyInstance(IoTSDK.class.getClassLoader(), new Class<?>[]{IoTSDK.class},
                (p, m, a) -> {
                    if (m.getName().equals("publish")) published.add((PubMessage) a[0]);
                    return m.getReturnType() == boolean.class ? false : null;
                });
        DefaultMetricsRegistry metrics = new DefaultMetricsRegistry(sdk);
        try {
            metrics.registerHistogram("mqtt||rtt");
            metrics.onChange(new Config("{\"metrics_rtt_sample_interval\":\"0\"}"));
            metrics.updateHistogram("mqtt||rtt", 30);
            metrics.publish(false);
        } finally {
            metrics.stop();
        }

        assertEquals(1, published.size());
        assertFalse(new String(published.get(0).getPayload(), StandardCharsets.UTF_8).contains("mqtt||rtt||count"));
    }
}
