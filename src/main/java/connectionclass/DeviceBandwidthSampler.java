/*
 * Samples the device's received-byte total on a dedicated background thread and reports each
 * delta, with the time since the previous sample, to ConnectionClassManager.addSample.
 * SamplingHandler runs on the HandlerThread's looper. Handling a message with what 1 takes one
 * sample and then re-posts the same message one second later, so sampling keeps going on that
 * thread. The first sample only records a start time and byte count. Later samples report the
 * bytes and milliseconds since the previous one.
 */
package connectionclass;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Device-side bandwidth sampler. It will get the number of bytes received in the past second
 * and notify the ConnectionClassManager with that number.
 */
public class DeviceBandwidthSampler {
    // Singleton instance.
    private static class DeviceBandwidthSamplerHolder {
        /**
         * The holder idiom defers construction, and so the thread start, until getInstance first
         * touches this class; the JVM's class initialisation makes that happen once.
         */
        public static final DeviceBandwidthSampler instance =
                new DeviceBandwidthSampler(ConnectionClassManager.getInstance());
    }

    private final ConnectionClassManager connectionClassManager;
    private AtomicInteger pendingCount;
    private long lastSampleTime;

    /**
     * -1 means no reading has been taken yet. That sends the first sampleBandwidth call down the
     * branch that only records the start time.
     */
    private static long lastTotalRxBytes = -1;

    private SamplingHandler samplingHandler;
    private HandlerThread handlerThread;

    private DeviceBandwidthSampler(ConnectionClassManager connectionClassManager) {
        this.connectionClassManager = connectionClassManager;
        pendingCount = new AtomicInteger();

        handlerThread = new HandlerThread("ParseThread");
        handlerThread.start();

        // Binding to the HandlerThread's looper makes handleMessage, and so each sample, run on
        // that thread rather than the caller's.
        samplingHandler = new SamplingHandler(handlerThread.getLooper());
    }

    protected final void sampleBandwidth() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long elapsedMillis;
        // On the first call this difference includes the -1 sentinel, but it is never used because
        // the branch below skips reporting.
        long elapsedBytes = totalRxBytes - lastTotalRxBytes;

        if (lastTotalRxBytes >= 0) {
            synchronized (this) {
                long sampleTime = SystemClock.elapsedRealtime();
                elapsedMillis = sampleTime - lastSampleTime;
                // Example: 250,000 bytes over 1000 ms becomes 250000 / 1000 * 8 = 2000 in
                // addSample, which it averages and classifies.
                connectionClassManager.addSample(elapsedBytes, elapsedMillis);
                lastSampleTime = sampleTime;
            }
        } else {
            synchronized (this) {
                lastSampleTime = SystemClock.elapsedRealtime();
            }
        }

        // Updated after the timing block, so the next call measures bytes from this reading
        // onward.
        lastTotalRxBytes = totalRxBytes;
    }

    private class SamplingHandler extends Handler {
        public SamplingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    sampleBandwidth();
                    // Re-queuing the same message is what keeps the one-second sampling cycle
                    // going.
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    // Any message code other than 1 is rejected with an exception.
                    throw new IllegalArgumentException("Unknown what=" + msg.what);
            }
        }
    }
}
