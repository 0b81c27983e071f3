package connectionclass;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Simple connection class Manager to determine the current connection quality
 * based on predetermined values.
 */
public class ConnectionClassManager {

    /**
     * Number of samples a pending quality must see before it can replace the current one; compared
     * against samplesSinceQualityChange.
     */
    private static final double DEFAULT_SAMPLES_TO_QUALITY_CHANGE = 5;

    /**
     * Interface for listeners to register for ConnectionClass changes.
     */
    public interface ConnectionClassStateChangeListener {

        public void onQualityChanged(ConnectionQuality connectionQuality);
    }

    /**
     * Exponential geometric average of the bandwidth samples, used to
     * change the ConnectionClass accordingly.
     */
    private ExponentialGeometricAverage avg = null;

    /**
     * Starts as UNKNOWN, and a change from UNKNOWN is always allowed by shouldConfirmChange.
     */
    private AtomicReference<ConnectionQuality> currentQuality;
    private int samplesSinceQualityChange;
    private volatile boolean inTransition; // if we are about to change state
    private AtomicReference<ConnectionQuality> pendingQuality;
    private ArrayList<ConnectionClassStateChangeListener> listeners;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM makes class
     * initialisation thread-safe.
     */
    private static class ConnectionClassManagerHolder {
        public static final ConnectionClassManager instance =
                new ConnectionClassManager();
    }

    public static ConnectionClassManager getInstance() {
        return ConnectionClassManagerHolder.instance;
    }

    private ConnectionClassManager() {
        currentQuality = new AtomicReference<ConnectionQuality>(ConnectionQuality.UNKNOWN);
        inTransition = false;
        listeners = new ArrayList<ConnectionClassStateChangeListener>();
        avg = new ExponentialGeometricAverage(0.05);
    }

    /**
     * Adds a new ConnectionClass sample based on the supplied size and
     * time taken; this will be averaged with any previous samples and
     * may result in a change of the current ConnectionClass.
     *
     * @param bytes the size of the download in bytes
     * @param timeInMs the time the download took in milliseconds
     */
    public synchronized void register(ConnectionClassStateChangeListener listener) {
        listeners.add(listener);
    }

    public  final synchronized void addSample(long bytes, long timeInMs){
        // A zero duration would divide by zero, so the sample is dropped.
        if(timeInMs == 0) {
            return;
        }

        // Bits per millisecond. For example, 125,000 bytes in 1000 ms gives 1000.0, which classify
        // maps to GOOD.
        double bandwidth = (double) bytes * 1.0 / timeInMs * 8.0;

        // Samples below 10 bits/ms never reach the average.
        if(bandwidth < 10.0){
            return;
        }

        avg.addSample(bandwidth);
        // While a change is pending, every sample counts toward it. A sample that moves the
        // computed quality away from the pending one cancels the transition and resets the counter
        // to 1.
        if(inTransition){
            ++this.samplesSinceQualityChange;
            if(computeQuality() != pendingQuality.get()){
                inTransition = false;
                samplesSinceQualityChange = 1;
            }

            // Confirming needs both enough samples and an average past the current band's margin.
            if(samplesSinceQualityChange >= DEFAULT_SAMPLES_TO_QUALITY_CHANGE
                    && shouldConfirmChange()){
                inTransition = false;
                samplesSinceQualityChange = 1;
                currentQuality.set(pendingQuality.get());
                notifyListeners();
            }
        }
        else{
            // Entering a transition does not reset the counter, so it carries on from its last
            // value.
            if(currentQuality.get() != computeQuality()){
                inTransition = true;
                pendingQuality = new AtomicReference<ConnectionQuality>(computeQuality());
            }
        }
    }

    /**
     * Determines whether the pending change of the ConnectionClass should be confirmed.
     *
     * @return true if we should change the ConnectionClass, false otherwise.
     */
    private boolean shouldConfirmChange() {
        if (avg == null) {
            return false;
        }
        double worstQualityBound;
        double bestQualityBound;

        ConnectionQuality current = currentQuality.get();

        switch (current) {
            case POOR:
                worstQualityBound = 0.0; //no worse than poor
                bestQualityBound = 150.0;
                break;
            case MODERATE:
                worstQualityBound = 150.0;
                bestQualityBound = 550.0;
                break;
            case GOOD:
                worstQualityBound = 550.0;
                bestQualityBound = 2000.0;
                break;
            case EXCELLENT:
                worstQualityBound = 2000.0;
                bestQualityBound = Float.MAX_VALUE; // anythingbigger than GOOD
                break;
            case UNKNOWN:
            default:
                // any change from unknown is a change
                return true;

        }

        double average = avg.getAverage();
        // using 20% boundaries to defend against noise
        if (average > bestQualityBound) {
            // if  we're over 125% of the better bounds, change.
            return average > bestQualityBound * 1.25;
        } else {
            // if we're under 80% of the worse bounds, then change
            return average < worstQualityBound * 0.8;
        }
    }

    /**
     * This method will compute the ConnectionClass based on the bandwidth estimate
     * of the ExponentialGeometricAverage
     *
     * @return the desired ConnectionClass.
     */
    private synchronized ConnectionQuality computeQuality() {
        if (avg == null) {
            return ConnectionQuality.UNKNOWN;
        }

        return classify(avg.getAverage());
    }

    /**
     * For a given bandwidth value, return the appropriate ConnectionQuality that
     * it represents.
     *
     * @param value bandwidth in bits per millisecond
     * @return connection quality that represents
     */
    private ConnectionQuality classify(double value) {
        // The average is -1 until the first sample, so a negative value means no data yet.
        if (value < 0) {
            return ConnectionQuality.UNKNOWN;
        } else if (value < 150.0) {
            return ConnectionQuality.POOR;
        } else if (value < 550.0) {
            return ConnectionQuality.MODERATE;
        } else if (value < 2000.0) {
            return ConnectionQuality.GOOD;
        } else {
            return ConnectionQuality.EXCELLENT;
        }
    }

    /**
     * This runs inside synchronized addSample, so listener callbacks run while holding the
     * manager's lock.
     */
    private void notifyListeners() {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            ConnectionClassStateChangeListener listener = listeners.get(i);
            listener.onQualityChanged(currentQuality.get());
        }
    }

}
