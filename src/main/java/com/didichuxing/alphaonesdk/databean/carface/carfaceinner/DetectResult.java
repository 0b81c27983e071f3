package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

/** Car-face detection: state code, boxes, plate-to-frame ratio and lightness. */
public class DetectResult {
    public int detect_state;
    public PlateBox platebox;
    public CarBox carbox;
    public float ratio;
    public float lightness;
}
