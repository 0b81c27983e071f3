/*
 * Both enums start at a default (NORMAL, USE_NLP_UNION_LOC) and their setters drop null, so those
 * getters never return null; moduleKey starts null and its setter accepts anything, null included.
 */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * Options of a location update request: the caller's module key, the update interval and the
 * network-location strategy.
 */
public class DIDILocationUpdateOption {

    /**
     * Values rise from 1000 to 36000, so BATTERY_SAVE requests updates 12 times less often than
     * NORMAL.
     */
    public enum IntervalMode {
        HIGH_FREQUENCY(1000),
        NORMAL(3000),
        LOW_FREQUENCY(9000),
        BATTERY_SAVE(36000);

        private final int value;

        IntervalMode(int value) {
            this.value = value;
        }

        /** Interval in milliseconds. */
        public int getValue() {
            return value;
        }
    }

    /**
     * getIndex yields 0 for USE_NLP_UNION_LOC and 1 for USE_ORIGINAL_WGS84_GPS.
     */
    public enum NlpStrategy {
        USE_NLP_UNION_LOC(0),
        USE_ORIGINAL_WGS84_GPS(1);

        private final int index;

        NlpStrategy(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private String moduleKey;
    private IntervalMode interval = IntervalMode.NORMAL;
    private NlpStrategy nlpStrategy = NlpStrategy.USE_NLP_UNION_LOC;

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public IntervalMode getInterval() {
        return interval;
    }

    public void setInterval(IntervalMode interval) {
        // A null argument keeps the previous mode: setInterval(HIGH_FREQUENCY) then
        // setInterval(null) still gives 1000 ms.
        if (interval != null) {
            this.interval = interval;
        }
    }

    public NlpStrategy getNlpStrategy() {
        return nlpStrategy;
    }

    public void setNlpStrategy(NlpStrategy nlpStrategy) {
        if (nlpStrategy != null) {
            this.nlpStrategy = nlpStrategy;
        }
    }

    @Override
    public String toString() {
        return "DIDILocationUpdateOption{moduleKey=" + moduleKey + ", interval=" + interval
                + ", nlpStrategy=" + nlpStrategy + "}";
    }
}
