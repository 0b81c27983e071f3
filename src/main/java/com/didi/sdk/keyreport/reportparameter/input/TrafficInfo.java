package com.didi.sdk.keyreport.reportparameter.input;

import java.io.Serializable;

/** The traffic message a report answers to, and the entrance it was opened from. */
public class TrafficInfo implements Serializable {
    public String MessageId;
    public String entrance_id;
}
