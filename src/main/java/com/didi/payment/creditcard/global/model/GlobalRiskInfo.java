package com.didi.payment.creditcard.global.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Risk data of a global bind: the card (number digest and BIN), input timing, OCR use, order and
 * device parameters; sent encrypted under the session key (see GlobalEncryptKeyInfo).
 */
public class GlobalRiskInfo {
    private String cardNumber;
    private String cardBin;
    private String holderName;
    private String expiryDate;
    private String phone;
    private String addCardStartTime;
    private Context context;
    private String type;
    private boolean useNewSdkLib;
    private String cardToken;
    private String bindType;
    private String orderId;
    private String productLine;
    private boolean signAfterOrder;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardBin(String cardNumber) {
        String n = cardNumber == null ? "" : cardNumber.replace(" ", "");
        this.cardBin = n.length() > 6 ? n.substring(0, 6) : n;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddCardStartTime(String addCardStartTime) {
        this.addCardStartTime = addCardStartTime;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseNewSdkLib(boolean useNewSdkLib) {
        this.useNewSdkLib = useNewSdkLib;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public void setSignAfterOrder(boolean signAfterOrder) {
        this.signAfterOrder = signAfterOrder;
    }

    /** Returns null when the JSON cannot be built. */
    public String encrypt(String publicKey) {
        try {
            JSONObject json = new JSONObject();
            if (context != null) {
                for (Map.Entry<String, String> e : PayBaseParamUtil.getRiskParams(context).entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            String n = cardNumber == null ? "" : cardNumber.replace(" ", "");
            json.put("card_no_md5", com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils.encryptCardNo(n));
            json.put("card_bin", cardBin);
            json.put("holder_name", holderName);
            json.put("expiry_date", expiryDate);
            json.put("phone", phone);
            json.put("add_card_start_time", addCardStartTime);
            json.put("type", type);
            json.put("use_new_sdk_lib", useNewSdkLib);
            json.put("card_token", cardToken);
            json.put("bind_type", bindType);
            json.put("order_id", orderId);
            json.put("product_line", productLine);
            json.put("sign_after_order", signAfterOrder);
            return GlobalEncryptKeyInfo.encryptData(json.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
