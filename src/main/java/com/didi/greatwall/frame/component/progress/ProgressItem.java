package com.didi.greatwall.frame.component.progress;

import java.io.Serializable;

/** One step of the progress page: its name and whether it is done or current (state 1). */
public class ProgressItem implements Serializable {
    public String text;
    public int state;
}
