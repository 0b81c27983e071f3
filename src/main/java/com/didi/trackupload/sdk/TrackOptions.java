package com.didi.trackupload.sdk;

import java.util.Locale;

/**
 * How often a client gathers locations and how often it uploads them. Mode values are in
 * milliseconds.
 */
public class TrackOptions {

    /** Gathering intervals; NEVER gathers nothing and only uploads the business data. */
    public enum GatherIntervalMode {
        NEVER(0),
        ULTRAHIGH_FREQUENCY(1000),
        HIGH_FREQUENCY(3000),
        NORMAL(6000),
        LOW_FREQUENCY(9000),
        BATTERY_SAVE(18000);

        private final long value;

        GatherIntervalMode(long value) {
            this.value = value;
        }

        public final long value() {
            return value;
        }

        /**
         * The first gathering mode whose interval is at least the given one, in rising order;
         * intervals above every mode give BATTERY_SAVE, zero or less gives NEVER.
         */
        public static GatherIntervalMode findNearGatherMode(long interval) {
            if (interval <= 0) {
                return NEVER;
            }
            for (GatherIntervalMode mode : values()) {
                if (mode != NEVER && interval <= mode.value) {
                    return mode;
                }
            }
            return BATTERY_SAVE;
        }
    }

    /** Uploading intervals. */
    public enum UploadIntervalMode {
        ULTRAHIGH_FREQUENCY(3000),
        HIGH_FREQUENCY(6000),
        NORMAL(9000),
        LOW_FREQUENCY(18000),
        BATTERY_SAVE(36000);

        private final long value;

        UploadIntervalMode(long value) {
            this.value = value;
        }

        public final long value() {
            return value;
        }
    }

    private final GatherIntervalMode gatherIntervalMode;
    private final UploadIntervalMode uploadIntervalMode;

    public TrackOptions(GatherIntervalMode gatherIntervalMode, UploadIntervalMode uploadIntervalMode) {
        this.gatherIntervalMode = gatherIntervalMode;
        this.uploadIntervalMode = uploadIntervalMode;
    }

    public final GatherIntervalMode getGatherIntervalMode() {
        return gatherIntervalMode;
    }

    public final UploadIntervalMode getUploadIntervalMode() {
        return uploadIntervalMode;
    }

    /** Both modes must be set. */
    public final boolean isValid() {
        return gatherIntervalMode != null && uploadIntervalMode != null;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "TrackOptions{gather=%s, upload=%s}",
                gatherIntervalMode, uploadIntervalMode);
    }
}
