/*
 * Maps push channel names to DPushType values. isKnownPushType and its alias isSupportedPushName
 * accept only the eight names listed. parsePushType turns a name into its type and falls back to
 * TENCENT_PUSH for anything else.
 */
package com.didi.sdk.messagecenter.util;

import com.didi.sdk.push.manager.DPushType;

public class MCUtils {
    /**
     * Null returns false. Otherwise the type must equal one of the eight getName() values exactly,
     * case included.
     */
    public static boolean isKnownPushType(String type) {
        if (type == null) {
            return false;
        }
        return type.equals(DPushType.GEITUI_PUSH.getName()) ||
                type.equals(DPushType.XIAOMI_PUSH.getName()) ||
                type.equals(DPushType.HUAWEI_PUSH.getName()) ||
                type.equals(DPushType.FCM_PUSH.getName()) ||
                type.equals(DPushType.MSGGATE_PUSH.getName())||
                type.equals(DPushType.EXTERNAL_PUSH.getName()) ||
                type.equals(DPushType.VIVO_PUSH.getName()) ||
                type.equals(DPushType.OPPO_PUSH.getName());
    }

    public static DPushType parsePushType(String type) {
        // This starting value never survives, because every branch below, including the final
        // else, assigns pushType.
        DPushType pushType = DPushType.GEITUI_PUSH;
        // TextUtils.equals accepts null, so a null type falls through to the final else and gives
        // TENCENT_PUSH. TENCENT_PUSH is not among the eight types isKnownPushType checks, so an
        // unmatched name gives false there but TENCENT_PUSH here.
        if (android.text.TextUtils.equals(type, DPushType.GEITUI_PUSH.getName())) {
            pushType = DPushType.GEITUI_PUSH;
        } else if (android.text.TextUtils.equals(type, DPushType.XIAOMI_PUSH.getName())) {
            pushType = DPushType.XIAOMI_PUSH;
        } else if (android.text.TextUtils.equals(type, DPushType.FCM_PUSH.getName())) {
            pushType = DPushType.FCM_PUSH;
        } else if (android.text.TextUtils.equals(type, DPushType.HUAWEI_PUSH.getName())) {
            pushType = DPushType.HUAWEI_PUSH;
        } else if (android.text.TextUtils.equals(type, DPushType.VIVO_PUSH.getName())) {
            pushType = DPushType.VIVO_PUSH;
        } else if (android.text.TextUtils.equals(type, DPushType.OPPO_PUSH.getName())) {
            pushType = DPushType.OPPO_PUSH;
        } else if (android.text.TextUtils.equals(type, DPushType.MSGGATE_PUSH.getName())) {
            pushType = DPushType.MSGGATE_PUSH;
        } else if (android.text.TextUtils.equals(type, DPushType.EXTERNAL_PUSH.getName())) {
            pushType = DPushType.EXTERNAL_PUSH;
        } else {
            // 未匹配的类型一律按腾讯推送处理
            pushType = DPushType.TENCENT_PUSH;
        }
        return pushType;
    }
    /** Same as isKnownPushType. */
    public static boolean isSupportedPushName(String name) {
        return isKnownPushType(name);
    }
}
