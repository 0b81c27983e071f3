/*
 * Serializable holder of one external ride request: current, pickup and destination coordinates
 * with their names and addresses, a source string, a voice flag, a location type and an order
 * type, all kept as public fields that callers set directly.
 */
package com.zenvinia.sdk.app.scheme.external;

import java.io.Serializable;

public class ExternalData implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 942362661377199154L;
    // 语音路径
    @Deprecated
    public String voicePath;
    // 语音时长
    @Deprecated
    public long voiceTime;
    // 本地经度
    public String localLng;
    // 本地纬度
    public String localLat;
    // 本地名称
    public String localName;
    // 本地地址
    public String localAddress;
    // 出发地经度
    public String fromLng;
    // 出发地纬度
    public String fromLat;
    // 目的地经度
    public String toLng;
    // 目的地纬度
    public String toLat;
    // 出发地名称
    public String fromName;
    // 出发地详细地址
    public String fromAddress;
    // 目的地名称
    public String toName;
    // 目的地详细地址
    public String toAddress;
    // 来源(HUAWEI)
    public String source;

    // 是否支持语音
    public boolean isSupprotVoice;

    /**
     * Holds "GPS" unless a caller sets another value.
     */
    public String locationType = "GPS";

    /**
     * Holds 0 unless a caller sets another value.
     */
    public int orderType = 0;

    /**
     * Named sources; the source field itself is a plain String, not this enum.
     */
    public static enum Source {
        HUAWEI, SAMSUNG
    }

    public interface ExternalListener {

    }

    @Override
    public String toString() {
        // Lists every field, the deprecated voice ones included; unset strings print as null.
        return "ExternalData [voicePath=" + voicePath + ", voiceTime="
                + voiceTime + ", localLng=" + localLng + ", localLat="
                + localLat + ", localName=" + localName + ", localAddress="
                + localAddress + ", fromLng=" + fromLng + ", fromLat="
                + fromLat + ", toLng=" + toLng + ", toLat=" + toLat
                + ", fromName=" + fromName + ", fromAddress=" + fromAddress
                + ", toName=" + toName + ", toAddress=" + toAddress
                + ", source=" + source + ", isSupprotVoice=" + isSupprotVoice + ", locationType=" + locationType
                + ", orderType=" + orderType + "]";
    }

}
