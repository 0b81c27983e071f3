/*
 * Holds the options that a city-selection screen is configured with: product and access key ids,
 * which cities to show, the current city, a preset list, a request code, a font scale and several
 * display switches, with a string key for passing it as an extra.
 */
package com.zenvinia.sdk.citylist.model;

import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;

public class CityParam implements Serializable
{
    public static final String EXTRA_CITY_PARAM             = "ExtraCityParam";
    /**
     * A value of -1 marks the product as unset, and requestCode uses the same -1 default.
     */
    public              int    productId                    = -1;
    public              int    accessKeyId                  ;
    public              boolean                   isShowAllCity = false;
    public              boolean                   isGatherCity = false;
    public              AddressManagerCallback    managerCallback;
    public              RpcCity                   currentCity;
    /**
     * The list is private behind a getter and setter, which store and return the given reference
     * as is, without copying it.
     */
    private              ArrayList<RpcCity>       cities;
    public               int requestCode  = -1;
    /**
     * 0.0f is what the field holds when no scale has been set.
     */
    public               float fontScale = 0.0f;
    public               boolean isDisplayTopCityTab = true;       // 是否显示顶部的Tab标签
    public               boolean isShowCityIndexControlView = true;    // 是否显示右侧索引控件
    public               boolean isNeedEnableClickCityTopTab = false;    // 是否允许 Top Tab 点击
    public               boolean isNeedSendBroadCast = true;    // 选择城市页面是否需要发送广播

    public ArrayList<RpcCity> getCities() {
        return cities;
    }

    public void setCities(ArrayList<RpcCity> cities) {
        this.cities = cities;
    }

    /**
     * Prints only some fields; accessKeyId, requestCode, managerCallback and most display switches
     * are left out.
     */
    @Override
    public String toString() {
        return "CityParam{" +
                "productId=" + productId +
                ", isGatherCity=" + isGatherCity +
                ", isShowAllCity=" + isShowAllCity +
                ", currentCity=" + currentCity +
                ", cities=" + cities +
                ", fontScale=" + fontScale +
                ", isNeedSendBroadCast=" + isNeedSendBroadCast +
                '}';
    }
}
