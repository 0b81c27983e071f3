package com.didi.security.diaudio.behavior;

import java.io.Serializable;
import java.util.Collection;

/** The face behaviour collected during a capture, sent (encrypted) with the capture. */
public class BehaviorTraceData implements Serializable {
    /** MD5 sums of the last face frames, oldest first. */
    public Collection<String> m3;
    /** The behaviour flag of the capture. */
    public String m4;
    public ConsumeTimeData m5;

    /** How long the capture and its steps took, in milliseconds as text. */
    public static class ConsumeTimeData implements Serializable {
        public String totalConsumeTime;
        public String mirrorsConsumeTime;
        public String actionConsumeTime;
    }
}
