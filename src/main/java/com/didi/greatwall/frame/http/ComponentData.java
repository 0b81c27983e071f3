package com.didi.greatwall.frame.http;

import java.io.Serializable;

/** One step of a scene: its id and the type of component that runs it. */
public class ComponentData implements Serializable {
    public String id;
    /** 1: a step whose state is not synced with the server. */
    public int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
