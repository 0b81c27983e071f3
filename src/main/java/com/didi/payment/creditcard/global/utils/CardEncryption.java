/*
 * Encrypts card and risk data for card binding. A lazily created single instance reads the public
 * key and key version once, in its constructor. Its methods fill a GlobalBankCardInfo or
 * GlobalRiskInfo bean and call the bean's encrypt with that key. The static encryptCard instead
 * takes its key as an argument and uses the Adyen Card object. Shared helpers split expiry strings
 * into a four-digit year and a two-digit month.
 */
package com.didi.payment.creditcard.global.utils;

import adyen.com.adyencse.pojo.Card;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.creditcard.global.model.GlobalBankCardInfo;
import com.didi.payment.creditcard.global.model.GlobalEncryptKeyInfo;
import com.didi.payment.creditcard.global.model.GlobalRiskInfo;
import com.didi.payment.creditcard.global.model.SignCardParam;

import java.util.Date;

/**
 * 获取加密key
 * 加密银行卡，风控数据
 */
public class CardEncryption {

    /**
     * Created on the first getInstance call, so later calls reuse the key that the constructor
     * read once.
     */
    private static CardEncryption instance;

    private GlobalEncryptKeyInfo keyInfo;

    private String publicKey;
    private String keyVersion;

    private CardEncryption() {
        keyInfo = new GlobalEncryptKeyInfo();
        publicKey = keyInfo.getPublicKey();
        keyVersion = GlobalEncryptKeyInfo.getKeyVersion();
    }

    public static CardEncryption getInstance() {
        if (instance == null) {
            instance = new CardEncryption();
        }
        return instance;
    }

    public String getEncryptedKey() {
        return GlobalEncryptKeyInfo.buildEncryptedKey(publicKey, keyVersion);
    }


    public static String encryptCard(String publicKey, String cardNumber, String expiryDate, String cvc) {

        String year = getExpiryYear(expiryDate);
        String month = getExpiryMonth(expiryDate);

        Card card = new Card();
        card.e(cvc);
        card.b(month);
        card.c(year);
        card.a(new Date());
        card.a(cardNumber);

        card.d("acme");
        String encryptData = "";
        // Any exception during encryption is swallowed, so the caller gets "" instead of a
        // failure.
        try {
            encryptData = card.f(publicKey);
        } catch (Exception e) {
        }

        return encryptData;
    }

    public String encryptBankCard(String cardNumber, String expiryDate, String holderName) {
        String year = getExpiryYear(expiryDate);
        String month = getExpiryMonth(expiryDate);

        GlobalBankCardInfo bankCardInfo = new GlobalBankCardInfo();
        bankCardInfo.setHolderName(holderName);
        bankCardInfo.setExpiryMonth(month);
        bankCardInfo.setExpiryYear(year);
        bankCardInfo.setCardNumber(cardNumber);
        return bankCardInfo.encrypt(publicKey);
    }


    /** Card number, expiry and security code, encrypted for a bind without a vendor key. */
    public String encryptCardInfo(String cardNumber, String expiryDate, String cvv) {
        GlobalBankCardInfo bankCardInfo = new GlobalBankCardInfo();
        bankCardInfo.setExpiryMonth(getExpiryMonth(expiryDate));
        bankCardInfo.setExpiryYear(getExpiryYear(expiryDate));
        bankCardInfo.setCardNumber(cardNumber);
        bankCardInfo.setCvv(cvv);
        return bankCardInfo.encrypt(publicKey);
    }

    public String encryptRiskInfo(Context context, String cardNumber, String expiryDate, String phone,
                                  int type, boolean isUseNewSdkLib, String cardToken, long addCardStartTime, SignCardParam param) {
        GlobalRiskInfo riskInfo = new GlobalRiskInfo();
        riskInfo.setCardNumber(cardNumber);
        // The full card number is passed as the card bin as well.
        riskInfo.setCardBin(cardNumber);
        riskInfo.setHolderName("acme");
        // Expiry goes in as year then month; if the normalized expiry is "0327", this value is
        // "202703".
        riskInfo.setExpiryDate(getExpiryYear(expiryDate) + getExpiryMonth(expiryDate));
        riskInfo.setPhone(phone);
        riskInfo.setAddCardStartTime(addCardStartTime + "");
        riskInfo.setContext(context);
        riskInfo.setType(type + "");
        riskInfo.setUseNewSdkLib(isUseNewSdkLib);
        riskInfo.setCardToken(cardToken);
        // Without a param, the bind type, order id, product line and sign-after-order flag are not
        // set at all. Order id and product line are set only when non-empty, and the flag only
        // when true.
        if (param != null) {
            // A bindType of zero or below is sent as "5".
            riskInfo.setBindType((param.bindType > 0) ? (param.bindType + "") : 5 + "");

            if (!TextUtils.isEmpty(param.orderId)) {
                riskInfo.setOrderId(param.orderId);
            }
            if (!TextUtils.isEmpty(param.productLine)) {
                riskInfo.setProductLine(param.productLine);
            }
            if (param.isSignAfterOrder) {
                riskInfo.setSignAfterOrder(param.isSignAfterOrder);
            }
        }

        return riskInfo.encrypt(publicKey);
    }

    /**
     * After normalizing, only a four-character value is parsed, read as MMYY: "0327" gives year
     * "2027", and any other length gives "".
     */
    private static String getExpiryYear(String dateStr) {
        dateStr = formatExpiry(dateStr);
        if (dateStr.length() == 4) {
            String year = "20" + dateStr.substring(2, 4);
            return year;
        }
        return "";
    }

    /**
     * Same four-character rule as for the year: "0327" gives month "03", and anything else gives
     * "".
     */
    private static String getExpiryMonth(String dateStr) {
        dateStr = formatExpiry(dateStr);
        if (dateStr.length() == 4) {
            String month = dateStr.substring(0, 2);
            return month;
        }
        return "";
    }

    /**
     * Null or empty input becomes "", which the parsers then turn into an empty year and month.
     */
    private static String formatExpiry(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        return GlobalCreditCardFormatter.removeSpecialCharacters(dateStr);
    }
}
