package com.didi.aoe.bankocr.model;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

/**
 * What one frame gave: the status bits (1 card found, 2 number box, 4 date box, 8 number read,
 * 16 date read), the boxes, the text read, and the saved frame's path.
 */
public class CardInfo {
    private int status;
    private DetectInfo frameInfo;
    private DetectInfo cardNumberInfo;
    private DetectInfo expireDateInfo;
    private RecongnitionInfo recongnitionInfo;
    private String imagePath;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DetectInfo getFrameInfo() { return frameInfo; }
    public void setFrameInfo(DetectInfo frameInfo) { this.frameInfo = frameInfo; }
    public DetectInfo getCardNumberInfo() { return cardNumberInfo; }
    public void setCardNumberInfo(DetectInfo info) { this.cardNumberInfo = info; }
    public DetectInfo getExpireDateInfo() { return expireDateInfo; }
    public void setExpireDateInfo(DetectInfo info) { this.expireDateInfo = info; }
    public RecongnitionInfo getRecongnitionInfo() { return recongnitionInfo; }
    public void setRecongnitionInfo(RecongnitionInfo info) { this.recongnitionInfo = info; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
}
