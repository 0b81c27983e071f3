/*
 * Carries the settings of one address search, mostly as public fields the caller fills in plus
 * callbacks into the host. getParamMap turns the identity, app, map and location fields into the
 * common request map, and it consults FenceUtil to pick the coordinate type. getQueryType and
 * getAddressTypeDescribe translate addressType into a query code and a display string.
 * getOpenAddressKey makes a per-request key on first use. The object is Serializable, and its
 * clone is a shallow copy, so copies share addresses, lists and callbacks.
 */
package com.sdk.poibase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Type parameter C is the element type of the cities list.
 */
public class AddressParam<A, C>  implements Serializable, Cloneable {
    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    public int productid;

    public RpcPoiBaseInfo currentAddress;

    public RpcPoiBaseInfo targetAddress;

    /**
     * Defaults to a start-point search; holds one of the ADDRESS_TYPE_* values below.
     */
    public int addressType = ADDRESS_TYPE_START;

    /**
     * ADDRESS_TYPE_GENERAL and ADDRESS_TYPE_WAYPOINT have no branch in getQueryType or
     * getAddressTypeDescribe, so those methods give them QUERY_TYPE_COMPANY and null.
     */
    public static final int ADDRESS_TYPE_GENERAL = 900;
    public static final int ADDRESS_TYPE_START   = 1;
    public static final int ADDRESS_TYPE_END     = 2;
    public static final int ADDRESS_TYPE_HOME    = 3;
    public static final int ADDRESS_TYPE_COMPANY = 4;

    public static final int ADDRESS_TYPE_WAYPOINT = 5;

    public String mapType;

    public String coordinate_type;

    public String sdkMapType;

    public String lang;

    //获取登录用户token和uid的回调
    public AddressGetUserInfoCallback getUserInfoCallback;


    //用户类型   ：1 乘客  2 司机
    public String requester_type;

    /**
     * Sent as acc_key by getParamMap, even when null.
     */
    public String accKey;

    public int accessKeyId;

    /**
     * Copied by BizUtil from a select-page param; getParamMap does not send it.
     */
    public int city_id;

    //是否允许选择城市查询
    public boolean showSelectCity = true;
    public boolean canSelectCity = true;
    //设置字体缩放
    public float fontScale = 0;
    //是否跨城市
    public boolean isCrossCity = false;
    //是否显示全部城市
    public boolean showAllCity = false;
    //是否显示路况图例
    public boolean isDisplayTrafficReport = true;

    //是否需要不要展示家 或者是公司的快速下单入口
    public boolean hideHomeCompany = true;

    /**
     * Stored by reference: setCities keeps the caller's list, and clone shares it.
     */
    private ArrayList<C> cities;

  // 用于设置多个城市的集合
    public ArrayList<C> getCities() {
        return cities;
    }

    public void setCities(ArrayList<C> cities) {
        this.cities = cities;
    }

    /**
     * getParamMap sends this as caller_id, or map_default when it is null or empty.
     */
    public String callerId ;

    // 国际化字段，是否全球化请求
    public boolean isGlobalRequest = false;
    //存放扩展参数的字段
    public String extendParams;

    public String assist;

    public String searchHint;

    public String query;

    public String mansearch;

    /**
    * Field: passenger_type
    */
    public String passengerType;


    public String order_type;

    public String departure_time;

    public String is_no_cache;
    public String is_test;

    public String wifiInfor;

    public CommonAddressCallback commonAddressCallback;


    public AddressSearchTextCallback  searchTextCallback;

    public SearchOperationStatusCallback searchOperationStatusCallback;


    // 地址管理的回调
    public AddressManagerCallback managerCallback;

    public static final String PASSENGER_TYPE = "1";

    public static final String DRIVER_TYPE = "2";

    // 商务乘客类型 3
    public static final String BUSINESSS_PASSENGERR_TYPE = "3";

    public String enterPoiConfirmPageType;

    // 默认状态
    public static final int QTYPE_UNKNOW=8;

    /**
     * Codes getQueryType returns in place of the ADDRESS_TYPE_* values.
     */
    private static final int QUERY_TYPE_START   = 0;
    private static final int QUERY_TYPE_END     = 1;
    private static final int QUERY_TYPE_CURRENT = 2;
    private static final int QUERY_TYPE_HOME    = 4;
    private static final int QUERY_TYPE_COMPANY = 5;

    public int getQueryType() {
        // Maps START 1 to 0, END 2 to 1, HOME 3 to 4 and COMPANY 4 to 5. Every other addressType,
        // such as WAYPOINT 5, falls through to 5.
        if (addressType == ADDRESS_TYPE_START) {
            return QUERY_TYPE_START;
        }
        if (addressType == ADDRESS_TYPE_END) {
            return QUERY_TYPE_END;
        }
        if (addressType == ADDRESS_TYPE_HOME) {
            return QUERY_TYPE_HOME;
        }
        if (addressType == ADDRESS_TYPE_COMPANY) {
            return QUERY_TYPE_COMPANY;
        }

        return QUERY_TYPE_COMPANY;
    }

    public String getAddressTypeDescribe(Context context) {

        // A null context gives null, as does any addressType without a string below.
        if (null == context) {
            return null;
        }
        Resources res = context.getResources();
        if (ADDRESS_TYPE_START == addressType) {
            return res.getString(R.string.base_one_address_from);
        } else if (ADDRESS_TYPE_END == addressType) {
            return res.getString(R.string.base_one_address_to);
        } else if (ADDRESS_TYPE_HOME == addressType) {
            return res.getString(R.string.base_one_address_input_home);
        } else if (ADDRESS_TYPE_COMPANY == addressType) {
            return res.getString(R.string.base_one_address_input_company);
        }

        return null;
    }


    /**
     * Static, and it reads addressParam without a null check, so the param must be non-null. A
     * null context only drops app_version and app_id. Keys whose field is null, such as map_type,
     * are still put with a null value, which HashMap allows.
     */
    public static Map<String, Object> getParamMap(Context context, AddressParam addressParam) {
        Map map =new HashMap<String, Object>();
        // token and user_id are sent only when the callback exists and returns non-empty strings;
        // each getter is called once.
        if(addressParam.getUserInfoCallback!=null) {
            String token = addressParam.getUserInfoCallback.getToken();
            if (!TextUtils.isEmpty(token)) {
                map.put("token", token);
            }


            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                map.put("user_id", uid);
            }
        }

        map.put("api_version", "1.0.1");
        map.put("product_id",  addressParam.productid);
        map.put("acc_key", addressParam.accKey);

        if(context!=null) {
            map.put("app_version", WsgSecInfo.e(context.getApplicationContext()));
            map.put("app_id", WsgSecInfo.c(context.getApplicationContext()));
        }
        map.put("platform",    "2");


        map.put("map_type", addressParam.mapType);
        // isInGlobalFence is true here only when isGlobalRequest is set, since its point test
        // returns false. A global request sends wgs84, and every other request sends
        // coordinate_type unchanged.
        String coordinateType = FenceUtil.isInGlobalFence(addressParam)? "wgs84" : addressParam.coordinate_type;
        map.put("coordinate_type", coordinateType);
        map.put("requester_type", addressParam.requester_type);
        String lang;
        // An empty lang field falls back to LocaleCodeHolder.
        if (!TextUtils.isEmpty(addressParam.lang)) {
            lang = addressParam.lang;
        } else {
            lang = LocaleCodeHolder.a().b();
        }
        map.put("lang", lang);
        map.put("passenger_type", addressParam.passengerType);

        // Location keys are left out, not sent as null, when the address is missing.
        if (addressParam.currentAddress != null) {
            map.put("user_loc_lat", addressParam.currentAddress.lat);
            map.put("user_loc_lng", addressParam.currentAddress.lng);
        }

        if (addressParam.targetAddress != null) {
            map.put("select_lat", addressParam.targetAddress.lat);
            map.put("select_lng", addressParam.targetAddress.lng);
        }

        if (!TextUtils.isEmpty(addressParam.callerId)) {
            map.put("caller_id", addressParam.callerId);
        } else {
            map.put("caller_id", "map_default");
        }

        // extend_params is left out rather than sent empty.
        if(!TextUtils.isEmpty(addressParam.extendParams)){
            map.put("extend_params",addressParam.extendParams);
        }

        return map;
    }

    /**
     * Returns a new, empty map on each call.
     */
    public HashMap<String,Object> getBodyMap(){
        HashMap<String,Object> map = new HashMap<>();
        return map;
    }

    @Override
    public AddressParam clone() {
        AddressParam addressParam = null;
        try {
            // Object.clone copies fields one level deep. The clone shares currentAddress,
            // targetAddress, the cities and way-point lists, searchFilter and every callback, and
            // it keeps any openAddressKey already made. The catch cannot run, because the class
            // implements Cloneable.
            addressParam = (AddressParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
       return addressParam;
    }


    @Override
    public String toString() {
        // Lists only some fields; callbacks, the query and the tracking fields are left out.
        return "AddressParam{" +
                "addressType=" + addressType +
                ", productid=" + productid +
                ", accKey='" + accKey + '\'' +
                ", isGlobalRequest='" + isGlobalRequest + '\'' +
                ", canSelectCity=" + canSelectCity +
                ", sdkMapType='" + sdkMapType + '\'' +
                ", mapType='" + mapType + '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", hideHomeCompany=" + hideHomeCompany +
                ", fontScale=" + fontScale +
                ", cities=" + cities +
                ", callerId=" + callerId +
                ", extendParams=" + extendParams +
                '}';
    }

    //============================ 中途点相关 =============================
    public boolean isShowWayPointNewGuidebubble = false;

    /**
     * Starts empty rather than null. BizUtil.getAddressFromPoiselectParam replaces it with the
     * select-page param's list, by reference.
     */
    public ArrayList<WayPointDataPair> wayPointDataPairList = new ArrayList<>();

    public boolean isShowCityIndexControlView = true;

    public boolean isDispalyDestinationMapEntrance = false;

    public boolean showKeyboard = false;

    /** Key under which the search page's result callback is registered for this request. */
    public String openAddressKey;
    /** The caller's request code, handed back with the search result. */
    public int requestCode;

    /** The key of this request; made once (from this object and the time) when none is set. */
    public String getOpenAddressKey() {
        if (openAddressKey == null || openAddressKey.isEmpty()) {
            // Joins the identity hash in hex with the current millisecond; a hash of 0x1a2b3c
            // gives address_1a2b3c_ followed by the time. Once set, the key is reused, and a clone
            // made afterwards gets the same key.
            openAddressKey = "address_" + Integer.toHexString(System.identityHashCode(this)) + "_" + System.currentTimeMillis();
        }
        return openAddressKey;
    }

    /** The host's hooks for the search page; null when the host gave none. */
    public AddressSearchCallback searchCallback;

    /** Request scene sent with searches (e.g. the page that opened the search). */
    public String entrance;
    /** Filters chosen on the search page; sent as JSON. */
    public java.util.Map<String, Object> searchFilter;
    /** 1 when the query is a confirmed search, 0 a suggestion, -1 not set. */
    public int requestSearchType = -1;
    public String recId;
    public int recCount;
    public boolean cityLimit;
    public int startIndex;
    public int resPolymerization;
    public int isNeedToolBar;
    public boolean isNeedLoading;
    public String callFrom;

    /** The signed-in user's id from the user-info callback; null when there is none or it is empty. */
    public String getUid() {
        // Asks the callback on every call instead of caching the id.
        if (getUserInfoCallback != null) {
            String uid = getUserInfoCallback.getUid();
            if (uid != null && !uid.isEmpty()) {
                return uid;
            }
        }
        return null;
    }

    /** Receives the search page's result; looked up again by openAddressKey. */
    public SearchPageResultCallback resultCallback;
    /** 0 the plain search, above 0 a search restricted to the city or mode the caller set. */
    public int searchMode;
    /** Most way points the search page may add; -1 no limit. */
    public int wayPointMaxNum = -1;
    public boolean is80BubblePageInto;
    public boolean isShowLocation;
    public boolean isShowCollection;
    public String favouritePageModel;
    public boolean isEditingFavourite;
    public boolean isSupportVoiceAssistant;
    public boolean isSupportAddWayPoint;
    public boolean isSupportHintFromServer;
    /** Close the search page once a result is chosen. */
    public boolean isClosePage;
    /** Opened as an activity rather than inside the host page. */
    public boolean isActivityMode;
    public boolean isRecSupportDelete;
    public boolean isSearchResult;
    public boolean needClearQuery;
    /** Selection time handed to the favorites request. */
    public int selectTime;
    /** Tracking: the page ids, the search type and how the page was opened. */
    public String currentPageId;
    public String lastPageId;
    public String searchType;
    public String openWay;
}
