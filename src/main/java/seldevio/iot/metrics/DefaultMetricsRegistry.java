/*
 * Collects counters, gauges and histograms in a Codahale MetricRegistry and publishes them
 * periodically as one JSON map on a per-client MQTT topic. A read-write lock separates two kinds
 * of work. Updates to metrics that already exist take the read lock, since the metric objects
 * handle concurrent updates themselves. Anything that adds, removes or replaces registry entries
 * takes the write lock, including the end-of-window swap in publish. onChange applies the RTT
 * sampling settings and reschedules a single-thread task that calls publish. Each publish reports
 * the window's values, recreates tracked counters and all histograms empty, drops counters made by
 * incrementAnyway, and keeps gauges and untracked counters.
 */
package seldevio.iot.metrics;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.Metric;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Snapshot;
import com.google.common.collect.Sets;
import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.utils.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.eclipse.paho.client.mqttv3.Metrics;

/**
 * 1、用户可以不注册直接使用,Window期内未注册Metrics默认执行register重置注册
 */
public class DefaultMetricsRegistry implements ConfigCallback, Metrics {

    /**
     * Current publish period in milliseconds. It starts at 0, and onChange compares against it so
     * that an unchanged loop time keeps the running schedule.
     */
    private volatile long loopTimeMs;

    /**
     * RTT 采样设置
     */
    private volatile long rttSampleInterval;
    /**
     * Wall-clock time in milliseconds up to which every mqtt||rtt value is recorded while
     * rttSampling is false.
     */
    private volatile long rttDeadline;
    /**
     * True means mqtt||rtt is sampled through rttCounter. onChange sets it to false to open a
     * duration window, and updateHistogram sets it back after the deadline.
     */
    private volatile boolean rttSampling = true;
    /**
     * Counts mqtt||rtt updates in sampling mode so that every rttSampleInterval-th one is kept.
     * This class never resets it.
     */
    private AtomicInteger rttCounter = new AtomicInteger();

    /**
     * A single thread, so scheduled publishes never overlap one another. The immediate publish
     * from onChange runs on the caller's thread instead.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(Utils.threadFactory("acme.iot.executor.metrics"));

    private ScheduledFuture future = null;

    private MetricRegistry registry = new MetricRegistry();

    /**
     * Formats statistics with two decimals and no forced integer digit, so 12.5 becomes "12.50"
     * and 0.5 becomes ".50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * Counters registered as tracked. After reporting each one, publish replaces it with a zeroed
     * counter.
     */
    private final Set<String> counterKeys = Sets.newHashSet();
    /**
     * Counters created on demand by incrementAnyway. publish removes them, so each lasts for one
     * window only.
     */
    private final Set<String> anywayKeys = Sets.newHashSet();

    private ReadWriteLock rwLock = new ReentrantReadWriteLock();

    /**
     * The read lock covers updates to metrics that already exist. The write lock covers any change
     * to registry entries or to the key sets.
     */
    private Lock readLock = rwLock.readLock(), writeLock = rwLock.writeLock();

    private IoTSDK sdk;

    private String infoTopic;

    public DefaultMetricsRegistry(IoTSDK sdk) {
        this.sdk = sdk;
        // The topic is /metrics/<clientId>/<endpoint>/info, fixed when the registry is built.
        infoTopic = String.format("/metrics/%s/%s/info", sdk.getClientId(), sdk.getEndpoint());
    }

    /** Registration Statistics Item
     * 1、统计值没有使用AtomicLong，使用读写锁控制并发操作
     * @param key
     */
    @Override
    public boolean registerCounter(String key) {
        return registerCounter(key, true);
    }

    /** Registration Statistics Item
     * @param key
     * @param tracked whether the counter is reset after each send
     */
    @Override
    public boolean registerCounter(String key, boolean tracked) {
        final Counter counter;

        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }

        writeLock.lock();

        try {
            // counter returns the existing counter when the key already names one, so registering
            // again keeps its count.
            counter = registry.counter(key);

            // Untracked counters are reported on each publish but never zeroed by it.
            if(tracked) counterKeys.add(key);
        } finally {
            writeLock.unlock();
        }

        return (counter != null);
    }

    @Override
    public void set(String key, final long value) {
        writeLock.lock();

        try {
        	// Removing first lets the name be registered again, because register rejects a name
        	// already in use. A counter or histogram with the same name is replaced by this gauge.
        	registry.remove(key);
            // registerGauge takes the write lock again, which works because the lock is reentrant
            // for the thread that holds it. publish leaves gauges in place, so this fixed value is
            // sent every window until set replaces it.
            registerGauge(key, new Gauge() {
                private Long currentValue() { return value; }
                @Override
                public final Object getValue() { return currentValue(); }
            });
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public boolean registerHistogram(String key) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }

        writeLock.lock();

        try {
            // histogram returns any existing histogram of that name, so an earlier one keeps its
            // data.
            return (registry.histogram(key) != null);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public boolean registerGauge(String key , Gauge gauge) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }

        writeLock.lock();

        try {
            return (registry.register(key, gauge) != null);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 注销统计
     * @param key
     */
    @Override
    public boolean unregister(String key) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }

        writeLock.lock();

        try {
            // Dropping the key from counterKeys stops publish from recreating the counter.
            counterKeys.remove(key);
            return registry.remove(key);
        } finally {
            writeLock.unlock();
        }
    }

    /** Statistics self-increasing 1
     * @param key
     */
    @Override
    public void increment(String key) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }

        // The read lock is enough because Counter.inc is atomic on its own. The lock only keeps
        // publish and reset from swapping the counter out during the update.
        readLock.lock();

        try {
            final Counter counter = registry.getCounters().get(key);

            if (counter == null) {
                // Unlike incrementAnyway, an unregistered key is an error here.
                throw new IllegalStateException(String.format("key=[%s] is unregister", key));
            }

            counter.inc();
        } finally {
            readLock.unlock();
        }
    }

    /** Statistics self-increasing 1; an unregistered key is registered until the next send
     * @param key
     */
    @Override
    public void incrementAnyway(String key) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }

        readLock.lock();

        try {
            final Counter counter = registry.getCounters().get(key);

            // Fast path: an existing counter needs only the read lock.
            if (counter != null) {
                counter.inc();
                return;
            }
        } finally {
            readLock.unlock();
        }

        // Another thread may create the counter between the two locks. In that case counter()
        // returns that counter, so no increment is lost.
        writeLock.lock();

        try {
            registry.counter(key).inc();
            // Marks the key so the next publish reports this count and then removes the counter.
            anywayKeys.add(key);
        } finally {
            writeLock.unlock();
        }
    }
    
    /**
     * 更新直方图; mqtt||rtt 按采样间隔或在采样时长内记录
     *
     * @param key
     * @param value
     */
    @Override
    public void updateHistogram(String key, long value) {
        final Histogram histogram;

        // Only the read lock is needed, because Histogram.update is atomic. The lock keeps publish
        // and reset from swapping the histogram during the update.
        readLock.lock();

        try {
        	histogram = registry.getHistograms().get(key);

            if (histogram == null) {
                throw new IllegalStateException(String.format("key=[%s] is unregister", key));
            }

            // In sampling mode only every rttSampleInterval-th value is kept; with an interval of
            // 10, updates 10, 20, 30 and so on are recorded. An interval of 0 records nothing.
            // During a duration window every value is kept until
            // rttDeadline. The first value after the deadline is dropped and switches back to
            // sampling.
            if (key.equals("mqtt||rtt")) {
                if (rttSampling) {
                    if (rttSampleInterval != 0 && rttCounter.incrementAndGet() % rttSampleInterval == 0) histogram.update(value);
                } else {
                    if (System.currentTimeMillis() <= rttDeadline) histogram.update(value);
                    else rttSampling = true;
                }
            } else {
                histogram.update(value);
            }
        } finally {
            readLock.unlock();
        }
    }

    /** Reset return value to 0
     * @param key
     */
    @Override
    public synchronized void reset(String key) {
        Metric metric;

        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
        }

        writeLock.lock();

        try {
            // Resets by removing the metric and registering an empty one of the same kind. A gauge
            // is removed and not recreated, so resetting a value given to set deletes it.
            metric = registry.getMetrics().get(key);
            if (metric == null) {
                throw new IllegalStateException(String.format("key=[%s] is unregister", key));
            }

            registry.remove(key);

            if (metric instanceof Counter)
                registry.counter(key);
            else if (metric instanceof Histogram)
            	registry.histogram(key);
            
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void stop() {
        // cancel(true) may interrupt a publish in progress, and shutdown then lets the executor
        // thread end.
        if (future != null) future.cancel(true);
        executor.shutdown();
    }

    /** Configuration Change Processing Callback
     */
    @Override
    synchronized public void onChange(final Config config) throws InterruptedException {
        final long newInterval = config.getLong("metrics_loop_time");
        // The RTT settings are applied on every call, before the unchanged-interval check, so they
        // take effect without rescheduling.
        rttSampleInterval = config.getLong("metrics_rtt_sample_interval");

        final long rttDuration = config.getLong("metrics_rtt_duration");
        // A positive duration opens a recording window. With 60000, every mqtt||rtt value is kept
        // for the next minute, after which sampling resumes. Zero or less leaves the current mode
        // unchanged.
        if (rttDuration > 0) {
            rttDeadline = System.currentTimeMillis() + rttDuration;
            rttSampling = false;
        }

        // loopTimeMs starts at 0, so a first config with a loop time of 0 schedules nothing.
        if (loopTimeMs == newInterval) return;

        loopTimeMs = newInterval;

        // When a schedule exists, the window built under the old interval is published at once
        // through publishTimed, before the new period starts.
        if (future != null) {
            future.cancel(true);
            publish(true);
        }

        final Runnable task = new Runnable() {
			@Override
			public void run() {
                try {
                	publish(false);
                } catch (Exception e) {
                	e.printStackTrace();
                	return;
                }
            }
        };

        // The first publish comes one full interval after this call. Later ones start that long
        // after the previous one finishes.
        future = executor.scheduleWithFixedDelay(task, newInterval, newInterval, TimeUnit.MILLISECONDS);
    }

    public final void publish(boolean now) {
        Set<String> metricKeys;
        Map<String, Object> payloadMap;
        Map<String, Gauge> gauges;
        Map<String, Counter> counters;
        Map<String, Histogram> histograms;

        // The maps read below hold the metric objects of the ending window. The removals that
        // follow put fresh objects into the registry, so the payload reports this window's values
        // while new updates go to the new objects.
        writeLock.lock();

        try {
            gauges = registry.getGauges();
            counters = registry.getCounters();
            histograms = registry.getHistograms();

            // Only tracked counters are zeroed. Untracked counters carry their count into the next
            // window.
            for (String key : counterKeys) {
            	registry.remove(key);
            	registry.counter(key);
            }

            // On-demand counters are reported once and then removed, so the next incrementAnyway
            // starts them again from 1.
            for (String key : anywayKeys) registry.remove(key);
            anywayKeys.clear();

            // Every histogram is recreated empty, so each window's statistics cover only that
            // window's updates.
            metricKeys = registry.getHistograms().keySet();
            if(!metricKeys.isEmpty()) {
                for (String key : metricKeys) {
                    registry.remove(key);
                    registry.histogram(key);
                }
            }
        } finally {
            writeLock.unlock();
        }

        // Fixed entries describe the send and the RTT sampling state. For example, with sampling
        // on and an interval of 10, the payload carries sampleInterval 10 and ifSample true.
        payloadMap = new HashMap<String, Object>();
        payloadMap.put("metrics||sendTime", System.currentTimeMillis());
        payloadMap.put("metrics||sendIntervalMs", loopTimeMs);
        payloadMap.put("metrics||rtt||sampleInterval", rttSampleInterval);
        payloadMap.put("metrics||rtt||ifSample", rttSampling);

        // Gauges report the last value given to set.
        if (!gauges.isEmpty()) {
            for (Map.Entry<String, Gauge> entry : gauges.entrySet()) {
                payloadMap.put(entry.getKey(), entry.getValue().getValue());
            }
        }

        if (!counters.isEmpty()) {
            for (Map.Entry<String, Counter> entry : counters.entrySet()) {
                payloadMap.put(entry.getKey(), entry.getValue().getCount());
            }
        }

        if (!histograms.isEmpty()) {
            for (Map.Entry<String, Histogram> entry : histograms.entrySet()) {
                final String key = entry.getKey();
                final Histogram histogram = entry.getValue();
                final Snapshot snapshot = histogram.getSnapshot();
                final long count = histogram.getCount();

                // Histograms with no updates in the window are left out entirely.
                if (count == 0) continue;

                // Each histogram becomes eight keys. For mqtt||rtt these are mqtt||rtt||count,
                // ||min, ||max, ||mean, ||stddev, ||median, ||95% and ||99%, with the %% in the
                // format producing a single %.
                payloadMap.put(String.format("%s||count", key), count);
                payloadMap.put(String.format("%s||min", key), snapshot.getMin());
                payloadMap.put(String.format("%s||max", key), snapshot.getMax());
                payloadMap.put(String.format("%s||mean", key), decimalFormat.format(snapshot.getMean()));
                payloadMap.put(String.format("%s||stddev", key), decimalFormat.format(snapshot.getStdDev()));
                payloadMap.put(String.format("%s||median", key), decimalFormat.format(snapshot.getMedian()));
                payloadMap.put(String.format("%s||95%%", key), decimalFormat.format(snapshot.get95thPercentile()));
                payloadMap.put(String.format("%s||99%%", key), decimalFormat.format(snapshot.get99thPercentile()));
            }
        }

        // getBytes uses the platform default charset.
        byte msgBytes[] = new Gson().toJson(payloadMap).getBytes();

        //使用MQTT协议发送消息
        if (now) sdk.publishTimed(Utils.createPubMessage(infoTopic, msgBytes, IoTSDK.Priority.MEDIUM_PRIORITY), 100, TimeUnit.MILLISECONDS);
        else sdk.publish(Utils.createPubMessage(infoTopic, msgBytes, IoTSDK.Priority.MEDIUM_PRIORITY));
    }

}
