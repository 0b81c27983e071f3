package com.didi.payment.creditcard.global.model;

import org.json.JSONObject;

/**
 * Card data of a global bind, sent encrypted under the session key (see GlobalEncryptKeyInfo).
 */
public class GlobalBankCardInfo {
    private String cardNumber;
    private String expiryMonth;
    private String expiryYear;
    private String holderName;
    private String cvv;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /** Returns null when the JSON cannot be built. */
    public String encrypt(String publicKey) {
        try {
            JSONObject json = new JSONObject();
            json.put("card_no", cardNumber == null ? "" : cardNumber.replace(" ", ""));
            json.put("expiry_month", expiryMonth);
            json.put("expiry_year", expiryYear);
            json.put("holder_name", holderName);
            if (cvv != null) {
                json.put("cvv", cvv);
            }
            return GlobalEncryptKeyInfo.encryptData(json.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
