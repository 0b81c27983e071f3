package com.sdk.address;

import com.sdk.poibase.PoiSelectParam;

/**
 * Header-level counterpart of IHeaderItemListener; fields are identified by type rather than
 * index.
 */
public interface IHeaderViewListener {
    void onHeaderFocus();

    void onHeaderText(int type, String query);

    void onHeaderPoiSelected(int type, PoiSelectParam poi, String fromName);

    void onHeaderClear();
}
