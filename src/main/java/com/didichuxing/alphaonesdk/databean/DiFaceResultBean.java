package com.didichuxing.alphaonesdk.databean;

/** Face model output for one frame: whether a face is in place and its quality score. */
public class DiFaceResultBean {
    public int face_flag;
    public float quality_score;
}
