package com.didichuxing.security.packeid;

import java.io.Serializable;
import java.util.List;

/** Body of the eID guide request; dataJson is the JSON text of a DataJson. */
public class EidGuideParam implements Serializable {
    public int bizCode;
    public String oneId;
    public String token;
    public String dataJson;

    /** Cards to read and the security business code (0 = not set). */
    public static class DataJson implements Serializable {
        public List<String> cardArray;
        public int secBizCode;
    }
}
