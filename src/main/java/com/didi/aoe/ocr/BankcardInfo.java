package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.model.VisionImage;

/**
 * What a bank card scan session ends with: its state (3 = card number read, 2 = timed out), and
 * for a read card the number, expiry date, best frame with its boxes and the cached image path.
 */
public class BankcardInfo {
    private int state;
    private String cardNumber;
    private String expiryDate;
    private VisionImage image;
    private DetectInfo cardNumberDetectInfo;
    private DetectInfo cardExpiryDateDetectInfo;
    private String imageUri;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getExpiryDate() { return expiryDate; }
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
    public VisionImage getImage() { return image; }
    public void setImage(VisionImage image) { this.image = image; }
    public DetectInfo getCardNumberDetectInfo() { return cardNumberDetectInfo; }
    public void setCardNumberDetectInfo(DetectInfo info) { this.cardNumberDetectInfo = info; }
    public DetectInfo getCardExpiryDateDetectInfo() { return cardExpiryDateDetectInfo; }
    public void setCardExpiryDateDetectInfo(DetectInfo info) { this.cardExpiryDateDetectInfo = info; }
    public String getImageUri() { return imageUri; }
    public void setImageUri(String imageUri) { this.imageUri = imageUri; }

    @Override
    public String toString() {
        return "BankcardInfo{state=" + state + ", expiryDate=" + expiryDate + ", imageUri=" + imageUri + '}';
    }
}
