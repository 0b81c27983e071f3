package com.didi.security.diface.bioassay;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * A face frame kept by the liveness check: its RGBA bytes and size, its quality score (the best
 * picture is chosen by it), its attack score, the screen colour and light level, the face box and
 * the frame's extra data (its rotation in degree).
 */
public class PicWithScore {
    public double qualityScore;
    public byte[] rgba;
    public int width;
    public int height;
    public DetectResultBean.Extra extra;
    /** Attack (spoof) score of the frame, reported with the quality score. */
    public double attackScore;
    /** Colour shown on screen when the frame was taken (colourful liveness) and the light sensor level. */
    public int color;
    public float lightLevel;
    /** Face box in the frame, used to crop the best picture. */
    public int x1;
    public int y1;
    public int x2;
    public int y2;
}
