package com.didichuxing.security.carface;

import java.io.Serializable;

/**
 * dataJson of a car face upload: the capture outcome (aliveStatus/aliveMsg, errorType for rejected
 * pictures), the water mark, the frame and plate boxes, the completeness scores, the MD5s of the
 * plaintext videos and the encrypted AES key (sc) that protects the uploaded parts.
 */
public class CarfaceUploadParams implements Serializable {
    public int aliveStatus;
    public String aliveMsg;
    public int errorType;
    public int mark;
    public String ddfp;
    /** Frame box: top,bottom,left,right. */
    public String coordinate;
    /** Plate box: xMin,yMin,xMax,yMax. */
    public String plateCoordinate;
    public float car_complete_score;
    public float car_not_complete_score;
    public String md51;
    public String md52;
    public String sc;
}
