package com.fennevex.pay.qrcode.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class QrPayStatus implements Serializable {

    @SerializedName("actual_amount")
    public String actual_amount;
    @SerializedName("amount")
    public String amount;
    @SerializedName("bank_name")
    public String bank_name;
    @SerializedName("banner_logo_url")
    public String banner_logo_url;
    @SerializedName("banner_url")
    public String banner_url;
    @SerializedName("body")
    public String body;
    @SerializedName("currency")
    public String currency;
    @SerializedName("mer_name")
    public String mer_name;
    @SerializedName("merchant_id")
    public String merchant_id;
    @SerializedName("order_create_time")
    public String order_create_time;
    @SerializedName("order_no")
    public String order_no;
    @SerializedName("out_trade_no")
    public String out_trade_no;
    @SerializedName("resp_code")
    public String resp_code;
    @SerializedName("resp_msg")
    public String resp_msg;
    @SerializedName("status")
    public String status;
    @SerializedName("tail_number")
    public String tail_number;
    @SerializedName("term_id")
    public String term_id;

    @SerializedName("coupon_info")
    public List<QrCouponInfo> coupon_info;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder()
                .append("&mer_name=" + encodeString(mer_name))
                .append("&amount=" + encodeString(amount))
                .append("&currency=" + encodeString(currency))
                .append("&out_trade_no=" + encodeString(out_trade_no))
                .append("&order_create_time=" + encodeString(order_create_time))
                .append("&body=" + encodeString(body))
                .append("&tail_number=" + encodeString(tail_number))
                .append("&bank_name=" + encodeString(bank_name))
                .append("&order_no=" + encodeString(order_no))
                .append("&status=" + encodeString(status))
                .append("&actual_amount=" + encodeString(actual_amount))
                .append("&banner_url=" + encodeString(banner_url))
                .append("&banner_logo_url=" + encodeString(banner_logo_url))
                .append("&resp_code=" + encodeString(resp_code))
                .append("&resp_msg=" + encodeString(resp_msg))
                .append("&merchant_id=" + encodeString(merchant_id))
                .append("&term_id=" + encodeString(term_id));

        StringBuilder couponInfo = new StringBuilder();
        couponInfo.append("[");
        if (coupon_info != null && coupon_info.size() > 0) {
            for (QrCouponInfo info : coupon_info) {
                couponInfo.append(info.toString());
                if (coupon_info.indexOf(info) != coupon_info.size() - 1) {
                    couponInfo.append(",");
                }
            }
        }
        couponInfo.append("]");
        sb.append("&coupon_info=" + encodeString(couponInfo.toString()));
        return sb.toString();
    }

    private String encodeString(String param) {
        if (TextUtils.isEmpty(param) || "null".equals(param.toLowerCase())) {
            return "";
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
