package com.didi.greatwall.frame.http;

import java.io.Serializable;

/** One step of a scene: its id and the type of component that runs it. */
public class ComponentData implements Serializable {
    public String id;
    public String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
