/*
 * Stand-in for the metrics hook of the MQTT client fork the IoT code was written against (the served
 * Eclipse Paho client has no such type): named counters, gauges and histograms that a client reports to.
 */
package org.eclipse.paho.client.mqttv3;

import com.codahale.metrics.Gauge;

public interface Metrics {
    boolean registerCounter(String key);

    boolean registerCounter(String key, boolean resetOnSend);

    boolean registerGauge(String key, Gauge gauge);

    boolean registerHistogram(String key);

    boolean unregister(String key);

    void set(String key, long value);

    void increment(String key);

    void incrementAnyway(String key);

    void updateHistogram(String key, long value);

    void reset(String key);

    void stop();
}
