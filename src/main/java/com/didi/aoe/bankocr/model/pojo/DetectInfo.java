package com.didi.aoe.bankocr.model.pojo;

/** One box the detector found: its label (1 card, 2 number, 3 expiry date), confidence and corners. */
public class DetectInfo {
    private int label;
    private float conf;
    private int xmin;
    private int ymin;
    private int xmax;
    private int ymax;

    public int getLabel() { return label; }
    public void setLabel(int label) { this.label = label; }
    public float getConf() { return conf; }
    public void setConf(float conf) { this.conf = conf; }
    public int getXmin() { return xmin; }
    public void setXmin(int xmin) { this.xmin = xmin; }
    public int getYmin() { return ymin; }
    public void setYmin(int ymin) { this.ymin = ymin; }
    public int getXmax() { return xmax; }
    public void setXmax(int xmax) { this.xmax = xmax; }
    public int getYmax() { return ymax; }
    public void setYmax(int ymax) { this.ymax = ymax; }

    /** True when the box has a positive width and height. */
    public boolean sizeVaild() { return xmax > xmin && ymax > ymin; }
}
