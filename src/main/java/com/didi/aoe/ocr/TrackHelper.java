package com.didi.aoe.ocr;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {
    @NonNull
    public static Map<String, Object> buildTrackParams(@Nullable CardInfo cardInfo, String upload) {
        Map<String, Object> params = new HashMap<>();
        if (cardInfo != null) {
            params.put("card_code", cardInfo.getStatus());
            DetectInfo cardDetectInfo = cardInfo.getFrameInfo();
            if (cardDetectInfo != null) {
                params.put("card_conf", cardDetectInfo.getConf());
                params.put("card_x_min", cardDetectInfo.getXmin());
                params.put("card_y_min", cardDetectInfo.getYmin());
                params.put("card_x_max", cardDetectInfo.getXmax());
                params.put("card_y_max", cardDetectInfo.getYmax());
            }
            DetectInfo cardNumDetectInfo = cardInfo.getCardNumberInfo();
            if (cardNumDetectInfo != null) {
                params.put("card_num_conf", cardNumDetectInfo.getConf());
                params.put("card_num_x_min", cardNumDetectInfo.getXmin());
                params.put("card_num_y_min", cardNumDetectInfo.getYmin());
                params.put("card_num_x_max", cardNumDetectInfo.getXmax());
                params.put("card_num_y_max", cardNumDetectInfo.getYmax());
            }
            DetectInfo cardValidDateInfo = cardInfo.getExpireDateInfo();
            if (cardValidDateInfo != null) {
                params.put("card_valid_date_conf", cardValidDateInfo.getConf());
                params.put("card_valid_date_x_min", cardValidDateInfo.getXmin());
                params.put("card_valid_date_y_min", cardValidDateInfo.getYmin());
                params.put("card_valid_date_x_max", cardValidDateInfo.getXmax());
                params.put("card_valid_date_y_max", cardValidDateInfo.getYmax());
            }
            RecongnitionInfo recognitionInfo = cardInfo.getRecongnitionInfo();
            if (recognitionInfo != null) {
                params.put("card_num", mask(recognitionInfo.getCardNumber(), 4));
                params.put("card_valid_date", mask(recognitionInfo.getExpireDate(), 0));
            }
        }
        if (!TextUtils.isEmpty(null)) {
            params.put("image_upload_url", null);
        }
        return params;
    }

    @Nullable
    private static String mask(@Nullable String value, int visibleTail) {
        if (value == null) {
            return null;
        }
        int maskEnd = Math.max(0, value.length() - visibleTail);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(i < maskEnd && Character.isLetterOrDigit(c) ? '*' : c);
        }
        return sb.toString();
    }
}
