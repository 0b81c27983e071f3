package com.didi.safety.onesdk.business.model;

import java.io.Serializable;

/**
 * The "dataJson" of a OneSDK card upload (OCR cards, door-god, bank card and low-quality frames).
 * albumUploadImgActualSize is boxed: it is set (and sent) for album pictures only.
 */
public class UploadParamDataJson implements Serializable {
    public String cardsImgCode;
    public int mark;
    public int uploadMode;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public String qscore;
    public String bscore;
    public String rscore;
    public float screen0;
    public float license0;
    public float screen1;
    public float license1;
    public float scan_x1;
    public float scan_x2;
    public float scan_y1;
    public float scan_y2;
    public float scale_x;
    public float scale_y;
    public String sc;
    public String videoMd5;
    public Double albumUploadImgActualSize;
    public String sourceType;
    public String fileInfo;
    public String fileType;
    public String uploadTraceId;
}
