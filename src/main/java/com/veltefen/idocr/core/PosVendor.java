/*
 * Lists device makers. Each constant pairs an upper-case brand string with an eight-character code
 * made of 0s and 1s, and Other is the catch-all. Both values are public final fields and are also
 * returned by the getters.
 */
package com.veltefen.idocr.core;

/**
 * 设备厂商名称及对应编码
 *
 */

public enum PosVendor {
    SHENGTENGPOS("CENTERM", "10000000"),
    LIANDIPOS("LANDI", "10000001"),
    HZRPOS("BROADCOM", "10000010"),
    WANGPOS("WEIPASS", "10000101"),
    SUNMI("SUNMI", "10000110"),
    SAMSUNG("SAMSUNG", "01000000"),
    VIVO("VIVO", "01000001"),
    HUAWEI("HUAWEI", "01000010"),
    ZTE("ZTE", "01000011"),
    OPPO("OPPO", "01000100"),
    LG("LGE", "01000101"),
    HTC("HTC", "01010111"),
    Coolpad("COOLPAD", "01001010"),
    CMCC("CMDC", "01110001"),
    HUIYINGPOS("WIZARPOS", "10001001"),
    XIAOMI("XIAOMI", "01010011"),
    MEIZU("MEIZU", "01000111"),
    /**
     * 其他
     */
    Other("OTHER", "01111111");

    public final String brandName;
    public final String brandCode;

    PosVendor(String brandName, String brandCode) {
        this.brandName = brandName;
        this.brandCode = brandCode;
    }

    public final String getBrandName() {
        return brandName;
    }

    public final String getBrandCode() {
        return brandCode;
    }
}
