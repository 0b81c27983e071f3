package com.didichuxing.security.ocr.doorgod.model;

import java.io.Serializable;

/** Asks whether a vehicle (brand and series) may serve the X1 line. */
public class X1RuleCheckRequestBody implements Serializable {
    public int bizCode;
    public String oneId;
    public String token;
    /** {@link DataJson} as JSON. */
    public String dataJson;

    public static class DataJson implements Serializable {
        public String brandId;
        public String seriesId;
    }
}
