/*
 * Holds the result of a point query as mapped by Gson: error code, city, search id, language and
 * three lists of Address. Each list getter first writes this response's searchId and language onto
 * every non-null Address in its list, then returns that same list. So searchId and language should
 * be filled before any getter is called.
 */
package com.didi.sdk.address.address.net.entity;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RpcAddress implements Serializable {
    @SerializedName("errno")
    public int errno; //错误码

    @SerializedName("cityid")
    public int cityid; //城市编号

    @SerializedName("city")
    public String cityName; //城市名字

    @SerializedName("searchid")
    public String searchId;

    /**
     * The lists are private so callers reach them only through the getters, which add searchId and
     * language.
     */
    @SerializedName("result")
    private ArrayList<Address> result; // 点查询的结果中包含的选点信息
    @SerializedName("subpoilist")
    private ArrayList<Address> subPoiList; // 点查询的结果中包含的子POI信息
    @SerializedName("crosslist")
    private ArrayList<Address> crossList;
    @SerializedName("lang")
    public String language; // 选取结果文字，比如中文

    /**
     * 给列表中的地址补充searchId和语言信息
     */
    private void addOthersInfo(ArrayList<Address> addressArrayList, String searchId, String language) {
        // Empty lists are skipped and null entries are left as they are, so the getter returns the
        // list unchanged in those cases.
        if (!CollectionUtil.isEmpty(addressArrayList)) {
            for (Address address : addressArrayList) {
                if (address != null) {
                    address.searchId = searchId;
                    address.language = language;
                }
            }
        }
    }

    public ArrayList<Address> getCrossList() {
        // The Address objects are changed in place on every call. If searchId or language changes
        // later, the next getter call overwrites the values in lists already handed out.
        addOthersInfo(crossList, searchId, language);
        return crossList;
    }

    public ArrayList<Address> getResult() {
        addOthersInfo(result, searchId, language);
        return result;
    }

    public ArrayList<Address> getSubPoiList() {
        addOthersInfo(subPoiList, searchId, language);
        return subPoiList;
    }

    @Override
    public String toString() {
        return "RpcAddress{"
                + "errno=" + errno
                + ", cityid=" + cityid
                + ", cityName='" + cityName + '\''
                + ", searchId='" + searchId + '\''
                + ", result=" + result
                + ", subPoiList=" + subPoiList
                + ", crossList=" + crossList
                + ", language='" + language + '\''
                + '}';
    }
}
