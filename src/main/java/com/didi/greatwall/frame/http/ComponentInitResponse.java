package com.didi.greatwall.frame.http;

import java.util.Map;

/** The parameters of one step: texts for its page (busiMsg) and its component's arguments. */
public class ComponentInitResponse extends BaseData {
    /** Page texts: logo, title, cont, button. */
    public Map<String, Object> busiMsg;
    public Map<String, Object> compParams;
}
