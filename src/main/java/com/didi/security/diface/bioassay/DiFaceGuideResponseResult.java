package com.didi.security.diface.bioassay;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;

/** The init answer of the face liveness check; so far only the action GIFs that the detection page shows. */
public class DiFaceGuideResponseResult extends BaseInnerResult implements Serializable {
    /** GIF URLs for the liveness actions; an empty URL falls back to the local asset. */
    public GifResource resources;

    public static class GifResource implements Serializable {
        public String nod;
        public String shakeHead;
        public String openMouth;
        public String blink;
    }
}
