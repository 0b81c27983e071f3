/*
 * Gson-mapped body of a reverse-location response. The city name, city id and search id sit at the
 * top level, and the getters copy them onto the Address entries they return. getDepartureAddress
 * stamps only the first entry of result, while getList, getSubPoiList and getCrossList stamp every
 * entry. All of this writes in place on the deserialized objects, so callers get the very
 * instances this result holds. The other fields are plain values read directly.
 */
package com.didi.sdk.map.mapbusiness.reverselocation;

import android.text.TextUtils;

import com.didi.sdk.address.address.entity.AboardInfo;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.DragTip;
import com.didi.sdk.address.address.entity.GeoFence;
import com.didi.sdk.address.address.entity.MyLocation;
import com.didi.sdk.address.address.entity.OverLap;
import com.didi.sdk.address.address.entity.ProjectInfo;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mapbusiness.reverselocation.model.ExtendModel;
import com.didi.sdk.util.TextUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class ReverseResult extends RpcBase {

    @SerializedName("cityid")
    public String cityId;

    @SerializedName("city")
    public String city;

    //解析得到的电子围栏
    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("result")
    public ArrayList<Address> result;

    @SerializedName("subpoilist")
    public ArrayList<Address> subPoiList;

    // 道路交叉点
    @SerializedName("crosslist")
    public ArrayList<Address> crossList;

    @SerializedName("extends")
    public ExtendModel extendModel;

    @SerializedName("location")
    public MyLocation location;

    @SerializedName("is_wanliu")
    public int isWanliu;

    @SerializedName("overlap")
    public OverLap overLap;

    /**
     * Starts at 1, so a response without recom_ripple leaves it at 1 when the object is built
     * through its no-argument constructor.
     */
    @SerializedName("recom_ripple")
    public int recomRipple = 1;

    @SerializedName("searchid")
    public String searchId;

    @SerializedName("dragtips")
    public DragTip dragTip;

    @SerializedName("project_info")
    public ProjectInfo projectInfo;

    @SerializedName("aboard_info")
    public AboardInfo aboardInfo;

    @SerializedName("guankong")
    public int guanKong;

    @SerializedName("lang")
    public String language;

    @SerializedName("special_locations")
    public ArrayList<String> special;

    @SerializedName("city_open")
    public int cityOpen;

    // 获取上车地址
    public Address getDepartureAddress() {
        // Stays null when result is null or empty; otherwise the first entry is taken as the
        // departure address.
        Address departureAddress = null;
        if (!CollectionUtil.isEmpty(result)) {
            departureAddress = result.get(0);
        }

        if (departureAddress != null) {
            if (!TextUtil.isEmpty(city)) { // 将城市信息写入地址
                departureAddress.cityName = city;
            }

            if (!TextUtil.isEmpty(cityId)) {
                // Integer.valueOf throws NumberFormatException when cityId is not a decimal
                // number, for example "abc", so a bad id fails this whole call.
                departureAddress.cityId = Integer.valueOf(cityId);
            }

            if (!TextUtils.isEmpty(searchId)) {
                departureAddress.searchId = searchId;
            }

        } else {
            // Null is returned after this log line, so callers must handle a missing departure
            // address.
            Logger.logTagged("DepartureAddress", "getDepartureAddress: NULL");
        }

        return departureAddress;
    }

    /**
     * Returns the result list itself, not a copy, after stamping city id, city name and search id
     * onto each entry. A null list gives null, and an empty list comes back unchanged.
     */
    public ArrayList<Address> getList() {
        if (result == null) {
            return null;
        } else {
            Iterator<Address> it = result.iterator();

            while (it.hasNext()) {
                Address adr = it.next();
                if (!TextUtil.isEmpty(cityId)) { // 将城市信息写入每个地址
                    adr.cityId = Integer.valueOf(cityId);
                }

                if (!TextUtil.isEmpty(city)) {
                    adr.cityName = city;
                }

                if (!TextUtils.isEmpty(searchId)) {
                    adr.searchId = searchId;
                }
            }

            return result;
        }
    }

    /**
     * Null stays null; otherwise the same list comes back with each entry stamped.
     */
    public ArrayList<Address> getSubPoiList() {
        if (subPoiList == null) {
            return null;
        } else {
            return getNewirdArrayList(subPoiList);
        }
    }

    public ArrayList<Address> getCrossList() {
        if (crossList == null) {
            return null;
        } else {
            return getNewirdArrayList(crossList);
        }
    }


    //为列表中的地址填充cityId、cityName和searchId
    private ArrayList<Address> getNewirdArrayList(
            ArrayList<Address> addrList) {
        Iterator<Address> it = addrList.iterator();

        while (it.hasNext()) {
            Address adr = it.next();
            if (!TextUtil.isEmpty(cityId)) {
                adr.cityId = Integer.valueOf(cityId);
            }

            if (!TextUtil.isEmpty(city)) {
                adr.cityName = city;
            }

            if (!TextUtils.isEmpty(searchId)) {
                adr.searchId = searchId;
            }
        }
        return addrList;
    }



    /**
     * Reads speciallist from the extends object, not the special field; it is null when either the
     * object or the value is missing.
     */
    public String getSpecialList() {
        if (extendModel != null && extendModel.speciallist != null) {
            return extendModel.speciallist;
        }
        return null;
    }

    /**
     * Prints every field declared here, with list contents relying on Address.toString; inherited
     * RpcBase fields are left out.
     */
    @Override
    public String toString() {
        return "ReverseResult{" +
                "cityId='" + cityId + '\'' +
                ", city='" + city + '\'' +
                ", geoFence=" + geoFence +
                ", result=" + result +
                ", subPoiList=" + subPoiList +
                ", crossList=" + crossList +
                ", extendModel='" + extendModel + '\'' +
                ", location=" + location +
                ", isWanliu=" + isWanliu +
                ", recomRipple=" + recomRipple +
                ", overLap=" + overLap +
                ", dragTip=" + dragTip +
                ", projectInfo=" + projectInfo +
                ", aboardInfo=" + aboardInfo +
                ", cityOpen=" + cityOpen +
                ", guanKong=" + guanKong +
                ", language='" + language + '\'' +
                ", special=" + special +
                ", searchId=" + searchId +
                '}';
    }
}
