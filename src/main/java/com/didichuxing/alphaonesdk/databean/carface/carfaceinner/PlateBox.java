package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

/** Licence-plate box in frame coordinates, with the detector's score. */
public class PlateBox {
    public float xmin;
    public float ymin;
    public float xmax;
    public float ymax;
    public float score;
}
