package com.didi.map.businessview.sdk.base;

/**
 * Kinds of business view the map business-views center can provide; each selects its provider.
 */
public enum MapBizViewType {
    /** The AR navigation entrance view on the car card. */
    MAP_BIZ_VIEW_ARNAVI_TYPE
}
