/*
 * Keeps named long counters in a concurrent map and periodically publishes the whole map as one
 * JSON message over MQTT. set, increment and reset require a registered key: they throw
 * IllegalStateException for unknown keys and IllegalArgumentException for null or empty ones.
 * onChange reads the loop time from the config and schedules a task that sends the map and then
 * zeroes the keys registered with resetOnSend. When a schedule already exists, onChange first
 * cancels it and sends the current values at once, then starts the new period.
 */
package seldevio.iot.metrics;

import com.codahale.metrics.Gauge;
import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.utils.Utils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.paho.client.mqttv3.Metrics;

/**
 * Metrics 度量指标收集，定时发送到IoT MQTT Server
 */
public class DefaultMetrics implements ConfigCallback, Metrics {

    /**
     * Period in milliseconds last read from the config. sendMetrics reports it under
     * metrics||sendIntervalMs.
     */
    private volatile long intervalMs;
    
    private ScheduledExecutorService executor;

    private ScheduledFuture future;

    /**
     * Counter values by key. Registration adds an entry, and set, increment and reset all require
     * one.
     */
    private ConcurrentHashMap<String, AtomicLong> counters;

    /**
     * Keys that are zeroed after each scheduled send.
     */
    private Set<String> resetKeys;

    private IoTSDK sdk;
    
    private String topic;
    
    /** Registration Statistics Item
     * @param key
     * @param resetOnSend whether this item is reset to 0 after sending data
     */
    @Override
    public boolean registerCounter(String key, boolean resetOnSend) {
    	
    	// The same null-or-empty check guards every method that takes a key.
    	if (key == null || key.length() == 0) {
    		throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }
    	
    	// putIfAbsent is atomic, so an existing key keeps its current value.
    	counters.putIfAbsent(key, new AtomicLong(0));
    	
        // Registering a key again with false does not remove it from resetKeys if an earlier call
        // added it.
        if (resetOnSend) resetKeys.add(key);
        
        return true;
    }
    
    /** Registration Statistics Item
     * @param key
     */
    @Override
    public boolean registerCounter(String key) {
        // The single-argument form always resets after each send.
        return registerCounter(key, true);
    }
    
    /** Unregistered Statistics Item
     * @param key
     */
    @Override
    public boolean unregister(String key) {
    	
    	if (key == null || key.length() == 0) {
    		throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }
    	
    	// Removing the key from both collections keeps resetCounters from looking up a key that no
    	// longer has a counter.
    	counters.remove(key);
        resetKeys.remove(key);
    	
    	return true;
    }


    /** Gauges are not supported; always returns false
     * @param key
     * @param gauge
     */
    @Override
    public boolean registerGauge(String key, Gauge gauge) {
        return false;
    }

    /** Set return value
     * @param key
     * @param value
     */
    @Override
    public void set(String key, long value) {
    	
    	if (key == null || key.length() == 0) {
    		throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }
    	
        AtomicLong holder = counters.get(key);
        
        // The value replaces the current count rather than adding to it.
        if (holder == null) throw new IllegalStateException(String.format("key=[%s] is unregister", key));

        holder.set(value);
    }

    /**
     * @param key
     */
    @Override
    public void increment(String key) {
    	
    	if (key == null || key.length() == 0) {
    		throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }
    	
    	AtomicLong counter = counters.get(key);
    	
        if (counter == null) throw new IllegalStateException(String.format("key=[%s] is unregister", key));
        
        counters.get(key).incrementAndGet();
    }
    
    /** Reset return value to 0
     * @param key
     */
    @Override
    public void reset(String key) {
    	
    	if (key == null || key.length() == 0) {
    		throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }
    	
    	AtomicLong counter = counters.get(key);
    	
        if (counter == null) throw new IllegalStateException(String.format("key=[%s] is unregister", key));
        
        counter.set(0);
    }
    
    /** Update entry statistics value to 0
     */
    public final void resetCounters() {
        // Only resetKeys are zeroed. For example, after registering a with resetOnSend and b
        // without, a send of a=5 and b=7 leaves a at 0 and b at 7.
        for (String key : resetKeys) counters.get(key).set(0L);
    }
    
    /** Configuration Change Processing Callback
     */
    @Override
    synchronized public void onChange(Config config) throws InterruptedException {
        final long newInterval = config.getLong("metrics_loop_time");
        intervalMs = newInterval;

        // Cancelling may interrupt a send in progress. The current values are then sent straight
        // away through publishTimed with 100 ms before the new schedule starts.
        if (future != null) {
            future.cancel(true);
            sendMetrics(true);
        }

        // Each run sends the map and then zeroes the reset keys. An interrupt during the send is
        // restored on the thread, and the reset still happens.
        final Runnable task = new Runnable() {
			@Override
			public void run() {
                try {
                	sendMetrics(false);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                
                resetCounters();
            }
        };
        
        // The first scheduled send comes one full interval after this call. Later sends start that
        // long after the previous one finishes.
        future = executor.scheduleWithFixedDelay(task, newInterval, newInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * Writes the send time and interval into the map first, so both keys must already be
     * registered, because set throws IllegalStateException otherwise. Both values then appear in
     * the JSON alongside the counters.
     */
    public final void sendMetrics(boolean now) throws InterruptedException {
        set("metrics||sendTime", System.currentTimeMillis());
        set("metrics||sendIntervalMs", intervalMs);
        // Gson writes each AtomicLong as a plain number, giving an object such as {"a":3}.
        // getBytes uses the platform default charset.
        byte msgBytes[] = new Gson().toJson(counters).getBytes();

        //使用MQTT协议发送消息
        if (now) sdk.publishTimed(Utils.createPubMessage(topic, msgBytes, IoTSDK.Priority.MEDIUM_PRIORITY), 100, TimeUnit.MILLISECONDS);
        else sdk.publish(Utils.createPubMessage(topic, msgBytes, IoTSDK.Priority.MEDIUM_PRIORITY));
    }
    
    @Override
    public void stop() {
        // cancel(true) may interrupt a running send, and shutdown then lets the executor thread
        // end.
        if (future != null) future.cancel(true);
        executor.shutdown();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces one key:value line per counter, for example a:3 followed by a newline.
        for (Map.Entry<String, AtomicLong> entry : counters.entrySet()) {
            sb.append(entry.getKey() + ":" + entry.getValue() + "\n");
        }
        return sb.toString();
    }

	@Override
	public void updateHistogram(String key, long value) {
		
	}

	@Override
	public void incrementAnyway(String key) {
		
	}

	@Override
	public boolean registerHistogram(String key) {		
		return false;
	}


}
