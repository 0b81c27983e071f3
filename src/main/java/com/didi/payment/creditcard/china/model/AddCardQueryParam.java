/*
 * Gathers the card details from the add-card form and turns them into the encrypted pieces a sign
 * request needs: a wrapped key, an encrypted card number and an encrypted risk-info string. The
 * constructor creates one key per instance and loads the fixed public key. buildEncryptedKey wraps
 * that key with the public key, and buildRiskInfo encrypts its JSON with the same unwrapped key,
 * so the two outputs of one instance belong together. Set the public fields before calling either
 * builder, because both read them at call time.
 */
package com.didi.payment.creditcard.china.model;

import adyen.com.adyencse.pojo.Card;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.creditcard.china.utils.CreditCardFormatter;

import java.util.Date;

/**
 * 银行卡基本信息
 */
public class AddCardQueryParam {
    public String cardNumber;
    public String expiryDate;
    public String cvv;
    public String source = "didi";
    public String orderId;
    public boolean isOcr;
    public String productLine;
    public boolean signAfterOrder;
    public String ocrContent;
    public int bankcardType;
    public String stayTime;
    public int cardOrg;

    private EncryptKeyInfo encryptKeyInfo;
    private String encryptKey;
    private String publicKey;

    /**
     * Zero or negative means "not set": buildRiskInfo then sends bind type 5 instead.
     */
    public int bindType;

    /**
     * A new EncryptKeyInfo starts with no key, so every AddCardQueryParam gets a freshly generated
     * key that lives as long as this object.
     */
    public AddCardQueryParam() {
        this.encryptKeyInfo = new EncryptKeyInfo();
        this.encryptKey = encryptKeyInfo.getOrCreateKey();
        //密钥
        this.publicKey = EncryptKeyInfo.getPublicKey();
    }

    public final String buildEncryptedKey() {
        String result = EncryptKeyInfo.encrypt(encryptKey, publicKey);
        return result;
    }

    /**
     * Fills a Card with the cvv, the month and year parsed from expiryDate, the current time, the
     * cardNumber field and source, then passes the argument to f. Any exception returns "", so
     * callers must treat an empty result as failure.
     */
    public final String encryptCardNumber(String number) {
        // 准备参数
        String year = AddCardQueryParam.parseYear(expiryDate);
        String month = AddCardQueryParam.parseMonth(expiryDate);
        Card card = new Card();
        card.e(cvv);
        card.b(month);
        card.c(year);
        card.a(new Date());
        card.a(cardNumber);
        card.d(source);
        //加密
        String resultNumber = "";
        try {
            resultNumber = card.f(number);
        } catch (Exception e) {
            resultNumber = "";
        }
        return resultNumber;
    }

    public final String buildRiskInfo(Context context) {
        RiskInfo riskInfo = new RiskInfo();
        riskInfo.setBankcardNo(cardNumber);

        riskInfo.setCardNoPrefixSuffix(cardNumber);
        riskInfo.setBankAccountName(source);
        // Year followed by month, so "1225" gives "2025" + "12" = "202512". If expiryDate does not
        // reduce to four characters, both parts are "" and the valid date is "".
        riskInfo.setValidDate(parseYear(expiryDate) + parseMonth(expiryDate));
        riskInfo.setCvv(cvv);
        riskInfo.setStayTime("" + stayTime);
        // collectBaseParams overwrites orderId, productLine and signAfterOrder with values from
        // the business-info store. The setters below run after it so that this object's non-empty
        // values win; when they are empty or false, the store values remain.
        riskInfo.collectBaseParams(context);
        riskInfo.setBankcardType("" + bankcardType);
        riskInfo.setOcr(isOcr);
        riskInfo.setOcrContent(ocrContent);
        if (bindType > 0) {
            riskInfo.setBindType("" + bindType);
        } else {
            riskInfo.setBindType("" + 5);
        }

        if (!TextUtils.isEmpty(orderId)) {
            riskInfo.setOrderId(orderId);
        }

        if (!TextUtils.isEmpty(productLine)) {
            riskInfo.setProductLine(productLine);
        }
        if (signAfterOrder) {
            riskInfo.setSignAfterOrder(signAfterOrder);
        }
        // Encrypted with the raw per-instance key. Returns null if building the JSON fails.
        return riskInfo.toEncryptedString(this.encryptKey);
    }

    //解析过期年份
    private static String parseYear(String value) {
        String year = "";
        value = formatExpiryDate(value);
        // Only an exact four-character value counts, read as MMYY: "0930" gives year "2030". Any
        // other length gives "".
        if (value.length() == 4) {
            year = "20" + value.substring(2, 4);
        }
        return year;
    }

    //解析过期月份
    private static String parseMonth(String value) {
        String month = "";
        value = formatExpiryDate(value);
        // Same four-character rule: "0930" gives month "09".
        if (value.length() == 4) {
            month = value.substring(0, 2);
        }
        return month;
    }

    /**
     * 格式化有效期
     */
    private static String formatExpiryDate(String value) {
        // Turns null or empty input into "", so the parse methods can call length() without a null
        // check.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String month = CreditCardFormatter.removeSpecialCharacters(value);
        return month;
    }
}
