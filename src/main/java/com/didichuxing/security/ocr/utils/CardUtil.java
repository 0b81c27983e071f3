/*
 * Static predicates that classify a GuideResponseResult.Card by its typesetting, algoType,
 * cardName and switch fields. Each one reads the card directly, so the card must be non-null.
 * Callers combine these predicates to choose card-specific behaviour.
 */
package com.didichuxing.security.ocr.utils;

import android.text.TextUtils;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

public class CardUtil {

    /**
     * 是否是门神证件
     */
    public static boolean isDoorGod(GuideResponseResult.Card card) {
        return (1 == card.typesetting);
    }


    /**
     * 是否需要限制大小
     */
    public static boolean isLimitSize(GuideResponseResult.Card card) {
        // Exact, case-sensitive match against three names. TextUtils.equals makes a null cardName
        // simply return false.
        return (TextUtils.equals(card.cardName, "DZ_J1")
                || TextUtils.equals(card.cardName, "DZ_X1")
                || TextUtils.equals(card.cardName, "DZ_JYB1"));
    }


    /**
     * 是否是车辆外观
     */
    public static boolean isCarOutlook(GuideResponseResult.Card card) {
        // Two algoType codes share this category.
        return (8 == card.algoType || 88 == card.algoType);
    }

    /**
     * 是否是银行卡
     */
    public static boolean isBankcard(GuideResponseResult.Card card) {
        return (16 == card.algoType);
    }

    /**
     * 是否为电子证
     */
    public static boolean isEid(GuideResponseResult.Card card) {
        return 20 == card.algoType;
    }

    /**
     * 是否是 Shannon 类型证件
     */
    public static boolean isShannon(GuideResponseResult.Card card) {

        // Any algoType from 13 to 15 inclusive counts.
        boolean bool = 13 == card.algoType || 14 == card.algoType || 15 == card.algoType;
        return bool;
    }

    /**
     * 是否是支持相册上传且不走算法模型的 typesetting 为 2 的证件
     */
    public static boolean isDZJ1(GuideResponseResult.Card card){
        // All three conditions must hold. For example, albumUploadSwitch true, typesetting 2 and
        // algoModelSwitch false gives true, while the same card with algoModelSwitch true gives
        // false.
        boolean bool = (card.albumUploadSwitch && 2 == card.typesetting && !card.algoModelSwitch);
        return bool;
    }
}
