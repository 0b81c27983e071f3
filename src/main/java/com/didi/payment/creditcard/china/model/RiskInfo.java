/*
 * Gathers card, device and order fields for risk checks, then writes them as one JSON object
 * encrypted with a caller-supplied key. The card number is encrypted as soon as it is set, while
 * the prefix/suffix and OCR content keep only the first six and last four characters. Device
 * values come from PayBaseParamUtil.getRiskParams, and order values come from the business-info
 * store. Because collectBaseParams overwrites orderId, productLine and signAfterOrder, set those
 * three after calling it. String fields start as "", so anything never set is sent as an empty
 * string.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.sotre.IBusinessInfoStore;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bankcard feature, need call method to set value
 */
public class RiskInfo {

    private String bankcardNo = "";
    private String cardNoPrefixSuffix = "";
    private String bankAccountName = "";
    private String validDate = "";
    private String cvv = "";
    private String stayTime = "";

    private String bindType = "";
    private String bankcardType = "";
    private boolean isOcr = false;
    private String ocrContent = "";

    // 基本参数
    private String idfa = "";
    private String a3 = "";
    private String country = "";
    private String ip = "";
    private String imei = "";
    private String networkType = "";
    private String mac = "";
    //订单参数
    private String signAfterOrder = "";
    private String orderId = "";
    private String productLine = "";

    private String bindPhone = "";//绑定手机号
    private String idNo = "";//证件号
    private String idType = "";//证件类型

    /**
     * Empty input leaves the previous value, "" by default. Spaces are stripped before encrypting.
     */
    public final void setBankcardNo(String cardNumber) {
        if (!TextUtils.isEmpty(cardNumber)) {
            this.bankcardNo = LianLianEncryptUtils.encryptCardNo(cleanValue(cardNumber));
        }
    }

    public final void setCardNoPrefixSuffix(String cardNumber) {
        // The length check runs on the raw input, before spaces are removed. Example: "6222 0212
        // 3456 7890" cleans to "6222021234567890" and keeps "622202" + "7890" = "6222027890".
        if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 10) {
            cardNumber = cleanValue(cardNumber);
            this.cardNoPrefixSuffix = cardNumber.substring(0, 6) + cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        } else {
            this.cardNoPrefixSuffix = "";
        }
    }

    public final void setBankAccountName(String nick) {
        this.bankAccountName = nick;
    }

    public final void setValidDate(String expiredDate) {
        this.validDate = expiredDate;
    }

    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public final void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }

    public final void setBindType(String bindType) {
        this.bindType = bindType;
    }

    /**
     * Stored as "1" or "0". When never set, it stays "" unless collectBaseParams fills it from the
     * store.
     */
    public final void setSignAfterOrder(boolean signAfterOrder) {
        if (signAfterOrder) {
            this.signAfterOrder = "1";
        } else {
            this.signAfterOrder = "0";
        }
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public final void setOcr(boolean ocr) {
        this.isOcr = ocr;
    }

    public final void setOcrContent(String ocrContent) {
        // Masks OCR text the same way as the card number: first six plus last four characters
        // after removing spaces, or "" when shorter than ten.
        if (!TextUtils.isEmpty(ocrContent) && ocrContent.length() >= 10) {
            ocrContent = cleanValue(ocrContent);
            this.ocrContent = ocrContent.substring(0, 6) + ocrContent.substring(ocrContent.length() - 4, ocrContent.length());
        } else {
            this.ocrContent = "";
        }
    }

    public final void setBankcardType(String bankcardType) {
        this.bankcardType = bankcardType;
    }

    /**
     * Values missing from getRiskParams become null here. org.json's put drops a key with a null
     * value, so those fields are left out of the JSON rather than sent empty.
     */
    public final void collectBaseParams(Context context) {
        Map<String, String> params = PayBaseParamUtil.getRiskParams(context);
        //基本参数
        this.idfa = params.get("idfa");
        this.a3 = params.get("a3");
        this.country = params.get("country");
        this.ip = params.get("ip");
        this.imei = params.get("imei");
        this.networkType = params.get("networkType");
        this.mac = params.get("mac");

        this.signAfterOrder = getBusinessInfo("sign_after_order");
        this.productLine = getBusinessInfo("product_line");
        this.orderId = getBusinessInfo("order_id");
    }

    /**
     * Field names are renamed for the wire: imei goes as phone_imsi and mac as wifi_mac. is_ocr is
     * written as a JSON boolean, and every other value as a string.
     */
    public final String toEncryptedString(String key) {
        JSONObject params = new JSONObject();
        String ret = null;
        try {
            params.put("bankcard_no", bankcardNo);
            params.put("card_no_prefix_suffix", cardNoPrefixSuffix);
            params.put("bank_account_name", bankAccountName);
            params.put("valid_date", validDate);
            params.put("stay_time", stayTime);
            params.put("idfa", idfa);
            params.put("a3", a3);
            params.put("country", country);
            params.put("ip", ip);
            params.put("phone_imsi", imei);
            params.put("order_id", orderId);
            params.put("product_line", productLine);
            params.put("bind_type", bindType);
            params.put("network_type", networkType);
            params.put("sign_after_order", signAfterOrder);
            params.put("bankcard_type", bankcardType);
            params.put("is_ocr", isOcr);
            params.put("ocr_content", ocrContent);
            params.put("wifi_mac", mac);//mac地址
            params.put("bind_phone", bindPhone);//绑定手机号
            params.put("id_no", idNo);//证件号
            params.put("id_type", idType);//证件类型

            // The whole JSON text is encrypted with the caller's key. Null is returned only when a
            // JSONException occurs.
            ret = LianLianEncryptUtils.encryptWithKey(params.toString(), key);
        } catch (JSONException e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Falls back to "" when the store component is absent, its map is null, the key is empty or no
     * value is stored. Any other value is turned into a string with toString.
     */
    private static String getBusinessInfo(String key) {
        IBusinessInfoStore businessInfoStore = ServiceProviderManager.getInstance().getComponent(IBusinessInfoStore.class);
        if (businessInfoStore == null) {
            return "";
        }
        HashMap<String, Object> storeMap = businessInfoStore.getBusinessInfoMap();
        if (storeMap == null || TextUtils.isEmpty(key)) {
            return "";
        }
        Object value = storeMap.get(key);
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * Trims the ends, then removes every plain space character; tabs or other whitespace inside
     * the value stay. Null or empty gives "".
     */
    private static String cleanValue(String num) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }
        return num.trim().replaceAll(" ", "");
    }
}
