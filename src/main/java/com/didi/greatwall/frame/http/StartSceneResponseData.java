package com.didi.greatwall.frame.http;

import java.util.List;

/** The steps of a verification scene, in order. */
public class StartSceneResponseData extends BaseData {
    public List<ComponentData> components;

    public List<ComponentData> getComponents() {
        return components;
    }
}
