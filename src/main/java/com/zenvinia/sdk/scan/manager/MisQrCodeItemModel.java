/*
 * Model for a QR activity item whose toString always returns fixed text listing every field at a
 * default value.
 */
package com.zenvinia.sdk.scan.manager;

/**
 * 实现描述：二维码活动model
 */
public class MisQrCodeItemModel {

    @Override
    public final String toString() {
        return "MisQrCodeItemModel{" +
                "activityId=0" +
                ", name='null'" +
                ", link='null'" +
                ", isHighlight=false" +
                ", isAnimation=false" +
                ", isTipsShow=false" +
                ", sid=0" +
                ", logData=null" +
                '}';
    }

}
