/*
 * Contract for the component that supplies the current nation type, country, language and map
 * vendor.
 */
package com.zenvinia.sdk.util.nation;

import com.didi.common.map.MapVendor;

/**
 * 国家类型组件接口
 */
public interface INationTypeComponent {

    int getNationType();

    String getCountryCode();

    String getCountryName();

    String getLanguageCode();

    MapVendor getMapVendor();

}
