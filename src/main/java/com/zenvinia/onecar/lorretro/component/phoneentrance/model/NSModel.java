package com.zenvinia.onecar.lorretro.component.phoneentrance.model;

/**
 * Stands in for the missing number-protection call model: what the phone entrance and the
 * driver card's CallManager fill from the order before a protected call to the driver.
 * productId is the same value as bizId, didiCustomerServiceNumber the same as customerServiceNumber.
 */
public class NSModel {
    public int bizId;
    public int cityId;
    public String orderId;
    public long uid;
    public String token;
    public String callerMobileNum;
    public String calledMobileNum;
    public String calledAvatarUrl;
    public String calledName;
    public String bindStr;
    public String customerServiceNumber;

    public int getProductId() {
        return bizId;
    }

    public void setProductId(int productId) {
        this.bizId = productId;
    }

    public String getDidiCustomerServiceNumber() {
        return customerServiceNumber;
    }

    public void setDidiCustomerServiceNumber(String number) {
        this.customerServiceNumber = number;
    }

    @Override
    public String toString() {
        return "NSModel{orderId=" + orderId + ", bizId=" + bizId + ", cityId=" + cityId + "}";
    }
}
