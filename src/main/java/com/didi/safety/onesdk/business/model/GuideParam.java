package com.didi.safety.onesdk.business.model;

import java.io.Serializable;
import java.util.List;

/** Body of the OneSDK init (guide) request; dataJson is the JSON text of a DataJson. */
public class GuideParam implements Serializable {
    public int bizCode;
    public String oneId;
    public String token;
    public String dataJson;

    /** Cards to capture and the page language. */
    public static class DataJson implements Serializable {
        public List<String> cardArray;
        public String language;
    }
}
