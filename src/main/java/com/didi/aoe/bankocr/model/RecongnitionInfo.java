package com.didi.aoe.bankocr.model;

/** The text read from a card: its number and expiry date. */
public class RecongnitionInfo {
    private String cardNumber;
    private String expireDate;

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getExpireDate() { return expireDate; }
    public void setExpireDate(String expireDate) { this.expireDate = expireDate; }
}
