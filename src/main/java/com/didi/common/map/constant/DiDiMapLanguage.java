package com.didi.common.map.constant;

/** The language the map's labels are drawn in. */
public enum DiDiMapLanguage {
    LAN_CHINESE,
    LAN_CHINESE_FON,
    LAN_ENGLISH
}
