/*
 * Two marker style variants; HpNewCommonPoiMarker nests an enum with the same constants.
 */
package com.didi.sdk.map.common.base.model;

public enum MarkerType {
    TYPE_NORMAL, // 普通版
    TYPE_VERSION_60 // 6.0 版
}
